package com.evnerel.cosmetic.utils;

/**
 * Result of OssUpload.upload(byte[], OssCallback), delivered on the main thread.
 */
public interface OssCallback {

    /**
     * result is the OssUploadBean of the stored picture.
     */
    void onUploadSuccess(Object result);

    /**
     * error is the Exception that stopped the upload.
     */
    void onUploadError(Object error);
}

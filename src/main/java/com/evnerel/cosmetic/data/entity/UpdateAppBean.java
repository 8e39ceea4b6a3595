package com.evnerel.cosmetic.data.entity;

/**
 * What the app update dialog hands to the downloader: where to fetch the package and where to save
 * it.
 */
public class UpdateAppBean {

    private String apkFileUrl;
    private String targetPath;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}

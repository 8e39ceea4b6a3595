package com.evnerel.cosmetic.utils.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture file operations for ImageReceiveUtil: decoding, EXIF rotation, rewriting a rotated
 * photo upright, and the system crop screen.
 */
public class ImageFactory {
    /**
     * Request code of the crop screen; ImageReceiveUtil handles its result.
     */
    static final int REQUEST_CROP = 300;
    // Decoded pictures are sampled down until their longer side is at most this.
    private static final int MAX_DECODE_SIDE = 1920;

    /**
     * The picture, sampled down when large; null when the file cannot be decoded.
     */
    public Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The clockwise rotation the photo's EXIF data asks for: 0, 90, 180 or 270.
     */
    public int getRotationDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Rewrites the photo upright (turned by its EXIF rotation) as a JPEG in the same folder, named
     * name, or over the photo itself when name is empty, and adds it to the gallery.
     */
    public void saveToAlbum(Activity activity, String srcPath, String name) {
        int degree = getRotationDegree(srcPath);
        Bitmap bitmap = getBitmap(srcPath);
        if (bitmap == null) return;
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File src = new File(srcPath);
        File target = TextUtils.isEmpty(name) ? src : new File(src.getParentFile(), name);
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(target));
        activity.sendBroadcast(scan);
    }

    /**
     * Opens the system crop screen on inPath, writing the result to outPath with the builder's
     * aspect ratio and output size; the result comes back under REQUEST_CROP.
     */
    public void startCrop(Activity activity, String inPath, String outPath, ImageReceiveUtil.Builder options) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri in;
        Uri out;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 on, files are shared through the app's FileProvider.
            String authority = activity.getApplicationContext().getPackageName() + ".provider";
            in = FileProvider.getUriForFile(activity, authority, new File(inPath));
            out = FileProvider.getUriForFile(activity, authority, new File(outPath));
            intent.setClipData(ClipData.newRawUri("", out));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            in = Uri.fromFile(new File(inPath));
            out = Uri.fromFile(new File(outPath));
        }
        intent.setDataAndType(in, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", options.aspectX);
        intent.putExtra("aspectY", options.aspectY);
        intent.putExtra("outputX", options.width);
        intent.putExtra("outputY", options.height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, out);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}

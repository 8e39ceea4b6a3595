// Stand-in for the PhotoPicker library (com.photopicker): not served by any reachable registry.
package com.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prepares camera shots: makes the file the camera app writes to and the intent that asks for
 * it. The path of the latest shot is also kept in preferences, so a new manager (after the
 * activity or process was recreated while the camera ran) still finds it. From Android 7.0 the
 * file is shared through the app's FileProvider, authority "<package>.provider".
 */
public class ImageCaptureManager {

    private static final String PREFS = "com.photopicker";
    private static final String KEY_CURRENT_PHOTO = "current_photo_path";

    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    private File createImageFile() throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        currentPhotoPath = file.getAbsolutePath();
        prefs().edit().putString(KEY_CURRENT_PHOTO, currentPhotoPath).apply();
        return file;
    }

    /** Intent for a camera app that writes the picture to a new file (see getCurrentPhotoPath). */
    public Intent dispatchTakePictureIntent() throws IOException {
        File file = createImageFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Path of the file of the latest camera shot, or null when none was prepared. */
    public String getCurrentPhotoPath() {
        if (currentPhotoPath == null) {
            currentPhotoPath = prefs().getString(KEY_CURRENT_PHOTO, null);
        }
        return currentPhotoPath;
    }

    private SharedPreferences prefs() {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

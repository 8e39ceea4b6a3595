package com.evnerel.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. Each check returns true when its permissions are already granted;
 * otherwise it asks for the missing ones and returns false, and the answer arrives in the
 * activity's onRequestPermissionsResult under the request code named below.
 */
public class PermissionsUtils {
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_STORAGE = 3;
    public static final int REQUEST_PHOTO = 4;
    public static final int REQUEST_CONTACTS = 6;
    public static final int REQUEST_LIVING = 8;

    /**
     * Phone state, camera and storage, for the liveness check.
     */
    public static boolean checkLivingPermissions(Activity activity) {
        return check(activity, REQUEST_LIVING, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkContactsPermission(Activity activity) {
        return check(activity, REQUEST_CONTACTS, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Storage, for picking a photo from the gallery.
     */
    public static boolean checkPhotoPermission(Activity activity) {
        return check(activity, REQUEST_PHOTO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static boolean checkStoragePermission(Activity activity) {
        return check(activity, REQUEST_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean check(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}

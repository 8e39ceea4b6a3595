// Stand-in for the PhotoPicker library (com.photopicker): not served by any reachable registry.
package com.photopicker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. Each check returns true when every permission is granted;
 * otherwise it asks for the missing ones (the answer arrives in the activity's
 * onRequestPermissionsResult with the request code below) and returns false.
 */
public class PermissionsUtils {

    /** Camera and storage, for the liveness check. */
    public static final int REQUEST_AUTH_LIVING = 6;
    /** Storage, for saving pictures. */
    public static final int REQUEST_SAVE = 7;

    private PermissionsUtils() {
    }

    public static boolean checkAuthLiving(Activity activity) {
        return check(activity, REQUEST_AUTH_LIVING,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkSavePermission(Activity activity) {
        return check(activity, REQUEST_SAVE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean check(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}

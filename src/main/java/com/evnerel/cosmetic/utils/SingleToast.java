package com.evnerel.cosmetic.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.evnerel.cosmetic.App;

/**
 * One toast for the whole app, on the application context: a new message cancels the one still
 * showing, so quick messages replace one another instead of queueing.
 */
public class SingleToast {
    private static Toast toast;

    public static void showToast(@StringRes int resId) {
        showToast(App.getInstance().getString(resId));
    }

    public static void showToast(String msg) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}

package com.evnerel.cosmetic.utils;

import android.util.DisplayMetrics;

import com.evnerel.cosmetic.App;

/**
 * Display metrics of the screen the app runs on.
 */
public class ScreenUtils {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(int dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * Height of the screen in pixels.
     */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return App.getInstance().getResources().getDisplayMetrics();
    }
}

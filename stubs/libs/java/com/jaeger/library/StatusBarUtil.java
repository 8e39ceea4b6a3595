// Stand-in for StatusBarUtil 1.5.x (com.jaeger.library): not served by any reachable registry.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode for an activity's window. From Android 5.0 the window paints
 * the status bar itself; on 4.4 the bar is made translucent and a view of the bar's height, with
 * the wanted colour, is put over it in the decor view (the "fake" status bar view).
 */
public class StatusBarUtil {

    private static final String FAKE_STATUS_BAR_TAG = "StatusBarUtil.fakeStatusBar";
    private static final String OFFSET_TAG = "StatusBarUtil.offset";

    private StatusBarUtil() {
    }

    /** Dark status bar icons (for light backgrounds); Android 6.0 and later. */
    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /** Light status bar icons (for dark backgrounds); Android 6.0 and later. */
    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Opaque status bar of the given colour, the content laid out below it. */
    public static void setColorNoTranslucent(Activity activity, int color) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            hideFakeStatusBarView(activity);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            showFakeStatusBarView(activity, color);
            setRootFitsSystemWindows(activity, true);
        }
    }

    /**
     * Transparent status bar over the content, darkened by alpha (0-255). needOffsetView, if
     * not null, is moved down by the status bar height so it is not covered.
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int color = Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(color);
            hideFakeStatusBarView(activity);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            showFakeStatusBarView(activity, color);
        }
        setRootFitsSystemWindows(activity, false);
        if (needOffsetView != null && needOffsetView.getTag() != OFFSET_TAG
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
            needOffsetView.setTag(OFFSET_TAG);
        }
    }

    /** Hides the coloured view that stands in for the status bar on Android 4.4, if there is one. */
    public static void hideFakeStatusBarView(Activity activity) {
        View fake = activity.getWindow().getDecorView().findViewWithTag(FAKE_STATUS_BAR_TAG);
        if (fake != null) {
            fake.setVisibility(View.GONE);
        }
    }

    private static void showFakeStatusBarView(Activity activity, int color) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View fake = decor.findViewWithTag(FAKE_STATUS_BAR_TAG);
        if (fake == null) {
            fake = new View(activity);
            fake.setTag(FAKE_STATUS_BAR_TAG);
            decor.addView(fake, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
        fake.setBackgroundColor(color);
        fake.setVisibility(View.VISIBLE);
    }

    private static void setRootFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) content.getChildAt(0);
            root.setFitsSystemWindows(fits);
            root.setClipToPadding(fits);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

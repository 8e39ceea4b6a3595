package com.evnerel.cosmetic.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One modal progress dialog for the whole app. Showing it while it is shown keeps the one there;
 * dismissing it when none is shown does nothing.
 */
public class LoadingDialogUtils {
    private static Dialog dialog;
    private static Context owner;

    /**
     * The context must be an activity (a dialog needs a window token).
     */
    public static void showLoadingDialog(Context context) {
        if (isShowing()) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        owner = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void dismissLoadingDialog() {
        if (dialog == null) return;
        // A dialog whose activity is already gone has no window left to remove.
        boolean ownerAlive = !(owner instanceof Activity) || !((Activity) owner).isDestroyed();
        if (dialog.isShowing() && ownerAlive) dialog.dismiss();
        dialog = null;
        owner = null;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

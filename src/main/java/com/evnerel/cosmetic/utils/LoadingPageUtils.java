package com.evnerel.cosmetic.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnerel.base.interfaces.Notify;

/**
 * A full-size "loading / failed / empty" page laid over a screen's content while its data loads.
 * Creating the page shows the loading state and starts the first load by running the given
 * Notify; the retry button of the failed state shows the loading state and runs it again.
 */
public class LoadingPageUtils {
    private static final String TEXT_ERROR = "加载失败，请检查网络后重试";
    private static final String TEXT_RETRY = "重新加载";

    /**
     * Covers the activity's whole content view.
     */
    public static LoadingPage createLoadingPage(Activity host, Notify load) {
        return createLoadingPage(host, load, host.findViewById(android.R.id.content));
    }

    /**
     * Covers the given container, which must be a ViewGroup. In a LinearLayout the page becomes
     * the first child and, filling the container, pushes the others out of sight; in any other
     * container it is laid on top of the children.
     */
    public static LoadingPage createLoadingPage(Activity host, Notify load, View container) {
        LoadingPage page = new LoadingPage(host, load, (ViewGroup) container);
        page.startLoad();
        return page;
    }

    public static class LoadingPage {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private ViewGroup container;
        private Notify load;
        private final FrameLayout page;
        private final ProgressBar progressBar;
        private final ImageView iconView;
        private final TextView messageView;
        private final Button button;

        private LoadingPage(Activity host, Notify load, ViewGroup container) {
            this.container = container;
            this.load = load;

            page = new FrameLayout(host);
            page.setBackgroundColor(Color.WHITE);
            // Keeps touches from reaching the content underneath.
            page.setClickable(true);

            LinearLayout box = new LinearLayout(host);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            page.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            progressBar = new ProgressBar(host);
            box.addView(progressBar);
            iconView = new ImageView(host);
            box.addView(iconView);
            messageView = new TextView(host);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(0xFF999999);
            messageView.setPadding(0, ScreenUtils.dp2px(12), 0, ScreenUtils.dp2px(12));
            box.addView(messageView);
            button = new Button(host);
            box.addView(button);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (container instanceof LinearLayout) {
                container.addView(page, 0, params);
            } else {
                container.addView(page, params);
            }
        }

        private void startLoad() {
            showLoading();
            // Posted, so the load starts after the caller has finished setting up (the page is
            // usually created while the screen's views and fields are still being assigned).
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (load != null) load.run();
                }
            });
        }

        private void showLoading() {
            show(true, 0, null, null, null);
        }

        /**
         * Removes the page from sight: the loaded content shows.
         */
        public void showContent() {
            page.setVisibility(View.GONE);
        }

        /**
         * The load failed: a message and a button that loads again.
         */
        public void showError() {
            show(false, 0, TEXT_ERROR, TEXT_RETRY, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (load == null) return;
                    showLoading();
                    load.run();
                }
            });
        }

        /**
         * Nothing to show: the text, an icon (0 for none) and, when buttonText is not null, a
         * button with the given listener.
         */
        public void showEmpty(String text, @DrawableRes int icon, String buttonText, View.OnClickListener listener) {
            show(false, icon, text, buttonText, listener);
        }

        /**
         * Takes the page off the container; call it when the host is destroyed.
         */
        public void destroy() {
            handler.removeCallbacksAndMessages(null);
            if (container != null) {
                container.removeView(page);
                container = null;
            }
            load = null;
        }

        private void show(boolean loading, @DrawableRes int icon, String text, String buttonText,
                          View.OnClickListener listener) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (icon != 0) {
                iconView.setImageResource(icon);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            messageView.setText(text);
            messageView.setVisibility(text != null ? View.VISIBLE : View.GONE);
            button.setText(buttonText);
            button.setOnClickListener(listener);
            button.setVisibility(buttonText != null ? View.VISIBLE : View.GONE);
            page.setVisibility(View.VISIBLE);
            // Children added to a stacking container later would cover the page.
            if (!(container instanceof LinearLayout)) page.bringToFront();
        }
    }
}

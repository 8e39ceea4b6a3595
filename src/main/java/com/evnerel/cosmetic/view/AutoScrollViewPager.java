/*
 * ViewPager that advances one page every scrollGap milliseconds (5000 by default) through a
 * Runnable that reposts itself. A touch down removes the pending post, and a lift or cancel
 * reposts it, so pages do not move under the finger. Attaching to a window starts the cycle and
 * detaching removes it.
 */
package com.evnerel.cosmetic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

    private long scrollGap = 5000;
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds one with no wrap-around and passes the index as is to setCurrentItem with
            // smooth scrolling.
            int nextItem = getCurrentItem() + 1;
            setCurrentItem(nextItem, true);
            // Reposting from inside run keeps the cycle going until stopScroll or pause removes
            // the post.
            scheduleNextScroll();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopScroll();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            restartAutoScroll();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    /**
     * 重启定时轮播
     */
    public void restartAutoScroll() {
        // Removing first keeps at most one post pending, so repeated restarts do not speed up the
        // cycle.
        stopScroll();
        scheduleNextScroll();
    }

    /**
     * 停止定时轮播
     */
    public void stopScroll() {
        removeCallbacks(scrollRunnable);
    }

    private void setScrollGap(long scrollGap) {
        this.scrollGap = scrollGap;
    }

    private void scheduleNextScroll() {
        postDelayed(scrollRunnable, scrollGap);
    }

    private void pause() {
        removeCallbacks(scrollRunnable);
    }

    private void resume() {
        restartAutoScroll();
    }
}

/*
 * Detects the soft keyboard opening and closing by reading the activity decor view's visible
 * display frame on each global layout pass and reporting height changes larger than 200 pixels to
 * one callback. A caller builds it from an activity, then calls setOnSoftKeyBoardChangeListener
 * with true, which stores the callback and attaches this object to the view tree observer. Passing
 * false clears the callback and detaches it. The last visible height is kept between passes as the
 * baseline for the next comparison.
 */
package com.evnerel.cosmetic.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;//activity的根视图
    /**
     * Baseline visible height in pixels; zero means no layout pass has been seen yet, so the first
     * pass only records it.
     */
    int rootViewVisibleHeight;//纪录根视图的显示高度
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();
    }

    //设置监听器 根据flag决定是注册还是取消
    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener
                                                        onSoftKeyBoardChangeListener, boolean isAddListener) {

        if (isAddListener) {

            this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;

            //绑定

            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        } else {

            //解绑

            this.onSoftKeyBoardChangeListener = null;

            // Removes the same instance that was added, so no more layout passes reach
            // onGlobalLayout.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }


    }


    @Override

    public void onGlobalLayout() {

        //获取当前根视图在屏幕上显示的区域

        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);

        // Changes of 200 pixels or less in either direction leave the baseline unchanged, so
        // several small shifts are measured against the older height.
        int visibleHeight = r.height();

        //第一次回调时只记录初始高度

        if (rootViewVisibleHeight == 0) {

            rootViewVisibleHeight = visibleHeight;

            return;

        }


        //如果高度和当前的高度值相同

        if (rootViewVisibleHeight == visibleHeight) {

            return;

        }


        //根视图显示高度变小了 说明键盘弹起

        if (rootViewVisibleHeight - visibleHeight > 200) {

            if (onSoftKeyBoardChangeListener != null) {

                // Reports the shrink amount, e.g. baseline 1920 and visible 1100 give 820, which
                // exceeds 200 and counts as a show; the baseline then becomes 1100.
                onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);

            }

            //保存当前显示区域

            rootViewVisibleHeight = visibleHeight;

            return;

        }


        //根视图显示高度变大了 说明键盘收起了

        if (visibleHeight - rootViewVisibleHeight > 200) {

            if (onSoftKeyBoardChangeListener != null) {

                // Growth back, e.g. 1100 to 1920, reports 820 as a hide and restores the baseline
                // to 1920.
                onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);

            }

            //保存当前显示区域

            rootViewVisibleHeight = visibleHeight;

            return;

        }

    }


    //这个接口就是用来发送键盘弹起或收起的事件

    public interface OnSoftKeyBoardChangeListener {

        void keyBoardShow(int height);

        void keyBoardHide(int height);

    }

}

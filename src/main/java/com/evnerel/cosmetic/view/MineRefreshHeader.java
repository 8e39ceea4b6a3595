/*
 * Supplies an empty, centered LinearLayout as the pull-to-refresh header of a SmartRefresh layout.
 * It returns itself as the header view and asks to move along with the content. Its drag,
 * animation, release and color callbacks are all empty. Among the callbacks, only onStateChanged
 * has a body, and that body makes no visible change.
 */
package com.evnerel.cosmetic.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MineRefreshHeader extends LinearLayout implements RefreshHeader {

    public MineRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public MineRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // All three constructors route here, so any child view added to the header, in XML or in
        // code, is centered.
        setGravity(Gravity.CENTER);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the content as the list is pulled down.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The return value is the delay in milliseconds before the layout closes the header after
        // a refresh finishes; 0 closes it at once, whether success is true or false.
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int headerHeight, int extendHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refresh, int headerHeight, int extendHeight) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:

                // Requires the view's context to be an Activity, or the cast throws. For the None
                // and PullDownToRefresh states it checks whether that Activity is destroyed, but
                // both outcomes leave the method with no further effect.
                if (((Activity) getContext()).isDestroyed()) return;
                break;
            default:
                break;
        }
    }
}

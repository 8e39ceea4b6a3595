/*
 * Pull-down refresh header with a single 60dp Lottie animation centred in a LinearLayout and
 * played once per start. onStateChanged starts it on idle or when a pull-down begins, unless the
 * hosting Activity is destroyed. It cancels the animation when the refresh finishes. It follows
 * LocalHomeHeader but has no background image.
 */
package com.evnerel.cosmetic.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.evnerel.cosmetic.utils.ScreenUtils;

public class LocalRefreshHeader extends LinearLayout implements RefreshHeader {

    private LottieAnimationView lottieView;

    public LocalRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public LocalRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LocalRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        lottieView = new LottieAnimationView(context);
        lottieView.setImageAssetsFolder("images/");
        lottieView.setAnimation("data.json");
        // Repeat count 0 plays the animation a single time per playAnimation call.
        lottieView.setRepeatCount(0);
        // Weight 1 on top of the fixed 60dp lets the view take spare space along the row, while
        // setGravity centres the content.
        addView(lottieView, new LayoutParams(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60), 1));
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                // The context must be an Activity or this cast throws. While that Activity is
                // destroyed, the animation is not started.
                if (((Activity) getContext()).isDestroyed()) {
                    return;
                }
                lottieView.playAnimation();
                break;
            case RefreshFinish:
                lottieView.cancelAnimation();
                break;
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean isSuccess) {
        // Zero means the layout waits no extra time before closing the header.
        return 0;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}

/*
 * Pull-to-refresh header for the home screen: a full-width, 60dp background image with a 60dp
 * Lottie animation centred horizontally over it. The refresh layout drives it only through
 * onStateChanged. That method plays the animation once on idle or at the start of a pull-down, and
 * cancels it when the refresh finishes. The other callbacks are left empty.
 */
package com.evnerel.cosmetic.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.utils.ScreenUtils;

/**
 * 首页使用本地下拉加载header
 */
public class LocalHomeHeader extends FrameLayout implements RefreshHeader {

    private LottieAnimationView lottieView;

    public LocalHomeHeader(Context context) {
        super(context);
        initView(context);
    }

    public LocalHomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LocalHomeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int size = ScreenUtils.dp2px(60);
        ImageView imageView = new ImageView(context);
        // MATCH_PARENT width with a fixed 60dp height, and CENTER_CROP fills that strip without
        // distortion.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.iv_home_top_bg);
        lottieView = new LottieAnimationView(context);
        // Images that the animation refers to load from the images/ assets folder.
        lottieView.setImageAssetsFolder("images/");
        lottieView.setAnimation("data.json");
        // Repeat count 0 plays the animation a single time per playAnimation call.
        lottieView.setRepeatCount(0);
        // The image is added first so the animation view draws on top of it.
        addView(imageView);
        addView(lottieView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header along with the content as it is pulled.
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
        // The header is its own view, so the layout places this FrameLayout directly.
        return this;
    }
}

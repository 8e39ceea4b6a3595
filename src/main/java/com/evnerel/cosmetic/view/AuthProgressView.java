/*
 * Draws a round-capped arc track and, over it, a progress arc that grows from zero to progress/max
 * of the track each time setProgress is called. setProgress stores the values and starts a
 * ValueAnimator. The animator's update listener stores a 0..1 fraction and invalidates, so onDraw
 * redraws on every animation frame. The track's start and sweep angles come from the view's width,
 * height and ratio on the first draw. They are then cached in path, startAngle and sweepAngle, and
 * the progress arc reuses them, so both arcs share one geometry.
 */
package com.evnerel.cosmetic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

public class AuthProgressView extends View {

    private int progress;
    private int max;

    private int strokeWidth;
    private Paint mPaint;
    private int trackColor = Color.parseColor("#4CFFFFFF");
    private int progressColor = Color.WHITE;
    /**
     * Caps the usable height at width times ratio. It is read only when the path is first built in
     * onDraw, so it must be set before the first draw.
     */
    private float ratio = 1;
    /**
     * Animation progress from 0 to 1. Each startAnimation resets it to 0, and onDraw scales the
     * progress sweep by it.
     */
    private float animatedFraction;

    public AuthProgressView(Context context) {
        super(context);
        init(context);
    }

    public AuthProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuthProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        strokeWidth = ScreenUtils.dp2px(7);
        mPaint = new Paint();
        mPaint.setColor(trackColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRatioAndMax(float ratio, int max) {
        this.ratio = ratio;
        this.max = max;
    }

    public void setProgress(int progress, int max) {
        // Progress above max is dropped without changing any state. Progress equal to max draws
        // the full track.
        if (progress > max) return;
        this.progress = progress;
        this.max = max;
        startAnimation();

    }

    private void startAnimation() {
        animatedFraction = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator runs from 0 to 1000, so dividing by 1000 gives 0..1; for example,
                // 250 gives 0.25.
                animatedFraction = (float) animation.getAnimatedValue() / 1000;
                AuthProgressView.this.invalidate();
            }
        });
        animator.start();
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    private Path path;
    private float arcInset;
    private float startAngle;
    private float sweepAngle;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        if (path == null) {
            path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            float arcAudu = w * ratio;
            // With ratio at most 1, this keeps h no larger than w, so the asin argument below
            // stays within -1..1.
            if (h > arcAudu) {
                h = (int) arcAudu;
            }

            // Half the stroke width, using integer division. It is inset on each side so the
            // stroke stays inside a w-by-w square.
            arcInset = strokeWidth / 2;

            // Angle in degrees of the chord at height h. For example, w 200 and h 150 give
            // (300-200)/200 = 0.5, asin gives 30, so startAngle is -240 and sweepAngle is 240.
            // When h equals w, asin gives 90, so start is -180 and sweep is 360, a full circle.
            float offsetAngle = (float) (Math.asin((h * 2 - w) / (float) w) * 180 / Math.PI);
            startAngle = offsetAngle - (offsetAngle > 0 ? 270 : 90);
            sweepAngle = offsetAngle * 2 + 180;

            path.addArc(arcInset, arcInset, w - arcInset, w - arcInset, startAngle, sweepAngle);
        }
        mPaint.setColor(trackColor);
        canvas.drawPath(path, mPaint);

        // Nothing more is drawn for zero progress or an unset max, which also avoids dividing by
        // zero.
        if (max > 0 && progress > 0) {
            mPaint.setColor(progressColor);
            // Fraction of the track to fill. For example, progress 30, max 60 and animatedFraction
            // 0.5 give 0.25, a quarter of the cached sweep. This local shadows the field, hence
            // this.sweepAngle in the call.
            float sweepAngle = progress * 1.0f / max * animatedFraction;
            canvas.drawArc(arcInset, arcInset, w - arcInset, w - arcInset, startAngle, this.sweepAngle * sweepAngle, false, mPaint);
        }
    }
}

/*
 * Makes an image view square by using its height constraint for both dimensions.
 */
package com.evnerel.cosmetic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageViewY extends AppCompatImageView {

    public SquareImageViewY(Context context) {
        super(context);
    }

    public SquareImageViewY(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewY(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores its own spec and follows the height, so an exact 120px height gives a
        // 120 by 120 view.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Makes an image view square by using its width constraint for both dimensions.
 */
package com.evnerel.cosmetic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageViewX extends AppCompatImageView {

    public SquareImageViewX(Context context) {
        super(context);
    }

    public SquareImageViewX(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewX(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores its own spec and follows the width, so an exact 200px width gives a
        // 200 by 200 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

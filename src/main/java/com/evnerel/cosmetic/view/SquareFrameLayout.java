/*
 * Makes a FrameLayout square by measuring it with its width constraint used for both dimensions.
 */
package com.evnerel.cosmetic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Because the width spec is passed as the height spec too, an exact width of 300px
        // measures the layout at 300 by 300, whatever height was requested.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

/*
 * Draws nothing and only takes up a square area sized from its width constraint.
 */
package com.evnerel.cosmetic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class SquareView extends View {
    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the width spec, so a 150px exact width yields a 150 by 150
        // view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

/*
 * Adds topSpacing above each item from position 3 on, leaving positions 0 to 2 and all horizontal
 * and bottom offsets at zero.
 */
package com.evnerel.cosmetic.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

public class SubCategoryItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing = ScreenUtils.dp2px(26);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //左右
        outRect.left = 0;
        outRect.right = 0;
        //上下
        int position = parent.getChildLayoutPosition(view);
        if (position > 2) {
            outRect.top = topSpacing;
        } else {
            outRect.top = 0;
        }
        outRect.bottom = 0;
    }
}

/*
 * Spaces a list where positions 1 to 3 form a row of three with half a horizontal gap on each
 * inner side, every other position sits flush left and right, and position 0 has no top gap.
 */
package com.evnerel.cosmetic.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

/**
 * 品牌更多
 */
public class BrandsItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing = ScreenUtils.dp2px(6);
    private int topSpacing = ScreenUtils.dp2px(4);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //首先左右
        int position = parent.getChildLayoutPosition(view);
        if (position == 1) {
            outRect.left = 0;
            outRect.right = horizontalSpacing / 2;
        } else if (position == 2) {
            outRect.left = horizontalSpacing / 2;
            outRect.right = horizontalSpacing / 2;
        } else if (position == 3) {
            outRect.left = horizontalSpacing / 2;
            outRect.right = 0;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
        //上下
        outRect.bottom = 0;
        outRect.top = topSpacing;
        if (position == 0) {
            outRect.top = 0;
        }
    }
}

/*
 * Spaces a four-column grid: the first and last columns get the full sideSpacing on their outer
 * edge and half inside, middle columns get half on both sides, and only the first row gets a top
 * gap.
 */
package com.evnerel.cosmetic.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

/**
 * pop弹窗分类
 */

public class PopCategoryItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing = ScreenUtils.dp2px(15);
    private int sideSpacing = ScreenUtils.dp2px(15);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //左右
        if (parent.getChildLayoutPosition(view) % 4 == 0) {
            outRect.left = sideSpacing;
            outRect.right = sideSpacing / 2;
        } else if (parent.getChildLayoutPosition(view) % 4 == 3) {
            outRect.left = sideSpacing / 2;
            outRect.right = sideSpacing;
        } else {
            outRect.left = sideSpacing / 2;
            outRect.right = sideSpacing / 2;
        }
        //上下
        outRect.bottom = 0;
        if (parent.getChildLayoutPosition(view) < 4) {
            outRect.top = topSpacing;
        } else {
            outRect.top = 0;
        }
    }
}

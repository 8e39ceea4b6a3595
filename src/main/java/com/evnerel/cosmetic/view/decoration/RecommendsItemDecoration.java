/*
 * Spaces a two-column list: even positions sit left with sideSpacing outside, odd positions sit
 * right, and every item gets bottomSpacing below.
 */
package com.evnerel.cosmetic.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

/**
 * 相关推荐
 */

public class RecommendsItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing = ScreenUtils.dp2px(8);
    private int sideSpacing = ScreenUtils.dp2px(10);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //左右
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = sideSpacing;
            // The inner half comes from bottomSpacing, so the gap between the columns equals the
            // vertical gap: two halves of dp2px(8).
            outRect.right = bottomSpacing/2;
        } else {
            outRect.left = bottomSpacing/2;
            outRect.right = sideSpacing;
        }
        //上下
        outRect.bottom = bottomSpacing;
        outRect.top = 0;
    }
}

/*
 * Puts itemSpacing to the right of every item and nothing else, so a gap also follows the last
 * item.
 */
package com.evnerel.cosmetic.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

/**
 * 商品详情
 */

public class GoodsCommentItemDecoration extends RecyclerView.ItemDecoration {
    private int itemSpacing = ScreenUtils.dp2px(10);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = itemSpacing;
        outRect.left = 0;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}

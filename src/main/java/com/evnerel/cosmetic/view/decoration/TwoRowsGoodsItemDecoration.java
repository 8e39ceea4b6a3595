/*
 * Spaces a two-column grid with columnSpacing on the outer edge of each column, half of it on the
 * inner edge, and no bottom gap.
 */
package com.evnerel.cosmetic.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

/**
 * 两行商品布局
 */

public class TwoRowsGoodsItemDecoration extends RecyclerView.ItemDecoration {
    private int rowSpacing = ScreenUtils.dp2px(28);
    private int columnSpacing = ScreenUtils.dp2px(15);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //左右
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = columnSpacing;
            outRect.right = columnSpacing / 2;
        } else {
            outRect.left = columnSpacing / 2;
            outRect.right = columnSpacing;
        }
        //上下,底部为0
        outRect.bottom = 0;
        if (parent.getChildLayoutPosition(view) > 1) {
            outRect.top = rowSpacing;
        } else {
            // Positions 0 and 1 make up the first row and get dp2px(10) above them instead of
            // rowSpacing; from position 2 on, rows are separated by rowSpacing.
            outRect.top = ScreenUtils.dp2px(10);
        }
    }
}

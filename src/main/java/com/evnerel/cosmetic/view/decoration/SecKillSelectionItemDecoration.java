/*
 * Puts itemSpacing to the left of every item after position 0, leaving no gap before the first
 * item or after the last.
 */
package com.evnerel.cosmetic.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

/**
 * 秒杀场次
 */
public class SecKillSelectionItemDecoration extends RecyclerView.ItemDecoration {
    private int itemSpacing = ScreenUtils.dp2px(5);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.right = 0;
        //首个item左间隔为0
        if (parent.getChildLayoutPosition(view) > 0) {
            outRect.left = itemSpacing;
        } else {
            outRect.left = 0;
        }
        outRect.bottom = 0;
    }
}

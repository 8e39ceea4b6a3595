/*
 * Gives every item bottomSpacing below it and no other offset, so the last item also ends with
 * that gap.
 */
package com.evnerel.cosmetic.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

/**
 * 秒杀
 */
public class SecKillItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing = ScreenUtils.dp2px(5);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //左右
        outRect.left = 0;
        outRect.right = 0;
        //上下
        outRect.top = 0;
        outRect.bottom = bottomSpacing;
    }
}

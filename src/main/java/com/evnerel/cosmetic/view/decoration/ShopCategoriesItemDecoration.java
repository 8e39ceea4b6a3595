/*
 * Spreads 67 dp circles so four fit across the screen with five equal gaps: each item gets the gap
 * on its right, and positions 0 and 5 also get it on their left.
 */
package com.evnerel.cosmetic.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.utils.ScreenUtils;

/**
 * 品牌旗舰店导航圆圈平均分布
 */
public class ShopCategoriesItemDecoration extends RecyclerView.ItemDecoration {
    private int itemSpacing;

    public ShopCategoriesItemDecoration() {
        itemSpacing = computeSpacing();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = itemSpacing;
        //第0个和第5个item左间隔等于右间隔
        int position = parent.getChildLayoutPosition(view);
        if (position == 0 || position == 5) {
            outRect.left = itemSpacing;
        } else {
            outRect.left = 0;
        }
        outRect.bottom = 0;
        outRect.top = 0;
    }

    private int computeSpacing(){
        // With a 1080 px screen and dp2px(67) of 201: (1080 - 804) / 5 = 55 px, read once at
        // construction.
        return (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(67)*4)/5;
    }
}

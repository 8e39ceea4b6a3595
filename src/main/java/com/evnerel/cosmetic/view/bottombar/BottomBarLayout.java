/*
 * Builds a bottom tab bar. Callers register BottomItem objects with addItem, set the highlight
 * color and the listener, then call refreshItems, which turns each item into a child view and
 * selects index 0. Layout splits the width evenly at a fixed 50 dp height. Clicks and selectItem
 * both go through onClick, which updates every item and reports the new and previous index.
 */
package com.evnerel.cosmetic.view.bottombar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnerel.base.interfaces.NotifyTT;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏
 */

public class BottomBarLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Static, so whichever bar set it last decides the highlight color every BottomItem reads.
     */
    protected static int selectedColor;

    private int selectedIndex = 0;
    private final List<BottomItem> items;
    private NotifyTT<Integer, Integer> selectListener;
    /**
     * Set after the first pass that places children and never cleared in this class, so later
     * layout passes leave children where they are.
     */
    private boolean laidOut = false;

    public BottomBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.items = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at 50 dp whatever the parent allows; density 3 gives 150 px.
        setMeasuredDimension(widthMeasureSpec, (int) (50 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = getWidth(), h = getHeight();
        if (!laidOut && w != 0 && h != 0 && getChildCount() > 0) {
            laidOut = true;
            int childCount = getChildCount();
            // Integer division drops the remainder: a 1081 px bar with 4 tabs gives each tab 270
            // px, leaving 1 px at the right.
            int childWidth = w / childCount;
            int originTop = 0;
            int originLeft = 0;
            int dedicatedHeight = bottom - top;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.layout(originLeft, originTop, originLeft + childWidth, originTop + dedicatedHeight);
                originLeft += childWidth;
            }
        }
    }

    /**
     * 添加item
     */
    public BottomBarLayout addItem(BottomItem item) {
        items.add(item);
        return this;
    }

    public BottomBarLayout setSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    public BottomBarLayout setListener(NotifyTT<Integer, Integer> selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * 刷新所有的item
     */
    public void refreshItems() {
        int count = items.size();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            BottomItem item = items.get(i);
            View view = item.createView(getContext());
            if (selectListener != null) {
                // The index tag is what onClick reads back; tags and clicks are only wired if
                // setListener ran before this method.
                view.setTag(i);
                view.setOnClickListener(this);
            }
            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        //默认选中第一个
        selectItem(0);
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        for (int i = 0; i < items.size(); i++) {
            boolean select = i == index;
            BottomItem item = items.get(i);
            item.setSelected(select);
            if (select) {
                int previousIndex = selectedIndex;
                selectedIndex = i;
                // Fires even when the tapped tab was already selected; the first selectItem(0)
                // reports (0, 0) because selectedIndex starts at 0.
                selectListener.accept(index, previousIndex);
            }
        }
    }

    /**
     * 选中对应位置
     *
     * @param index 选中位置
     */
    public void selectItem(int index) {
        // Before refreshItems adds views the child count is 0, so any call returns here.
        if (index >= getChildCount()) {
            return;
        }
        onClick(getChildAt(index));
    }
}

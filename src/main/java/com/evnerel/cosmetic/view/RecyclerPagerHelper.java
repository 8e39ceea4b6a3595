/*
 * Turns a RecyclerView into a pager. attach installs a PagerSnapHelper so scrolling settles on one
 * item, then registers this object to forward scroll events. Each time scrolling stops, the
 * adapter position of the snapped item is compared with the last reported one and passed to
 * onPageSelected only if it differs.
 */
package com.evnerel.cosmetic.view;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

public class RecyclerPagerHelper extends RecyclerView.OnScrollListener {
    /**
     * -1 means nothing has been reported yet, so the first settle reports a page even when it is
     * position 0.
     */
    private int lastPosition = -1;
    private SnapHelper pagerSnapHelper2;

    private OnPageChangeListener pageChangeListener;

    public static RecyclerPagerHelper attach(RecyclerView view, OnPageChangeListener listener) {
        SnapHelper pagerSnapHelper2 = new PagerSnapHelper();
        pagerSnapHelper2.attachToRecyclerView(view);
        RecyclerPagerHelper rvLayoutManagerX = new RecyclerPagerHelper(pagerSnapHelper2, listener);
        // setOnScrollListener replaces whatever listener was set earlier through this same method;
        // listeners added with addOnScrollListener are not affected.
        view.setOnScrollListener(rvLayoutManagerX);
        return rvLayoutManagerX;
    }

    private RecyclerPagerHelper(SnapHelper pagerSnapHelper2, OnPageChangeListener listener) {
        this.pagerSnapHelper2 = pagerSnapHelper2;
        this.pageChangeListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (pageChangeListener != null) {
            pageChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapV = pagerSnapHelper2.findSnapView(layoutManager);
        // When no item can be snapped to, for example in an empty list, the position falls back to
        // 0.
        int position = snapV != null ? layoutManager.getPosition(snapV) : 0;

        if (pageChangeListener != null) {
            pageChangeListener.onScrollStateChanged(recyclerView, newState);
            // Reports only when scrolling is idle and the page has changed. A swipe from page 2
            // that springs back to 2 reports nothing, while one that settles on 3 reports 3.
            // lastPosition is not updated when no listener is set.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition != position) {
                lastPosition = position;
                pageChangeListener.onPageSelected(position);
            }
        }
    }


    public interface OnPageChangeListener {
        void onPageSelected(int position);
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}

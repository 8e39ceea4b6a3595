// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served by any reachable registry.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * OnMultiPurposeListener that ignores every event; subclasses override the ones they need.
 */
public class SimpleMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // nothing by default
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // nothing by default
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // nothing by default
    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // nothing by default
    }
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served by any reachable registry.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * One listener for refresh, load-more, state changes and the header's movement.
 */
public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener, OnStateChangedListener {

    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}

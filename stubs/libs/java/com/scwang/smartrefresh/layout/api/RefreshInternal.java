// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served by any reachable registry.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * What a header or footer implements: the layout reports its size, the drag offset and the
 * start and end of a refresh/load to it.
 */
public interface RefreshInternal extends OnStateChangedListener {

    /** The view the layout adds above (header) or below (footer) its content. */
    View getView();

    /** How the view moves with the drag. */
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the view is measured, with its height and the maximum drag distance. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** Called whenever the drag offset changes, during a drag or an animation. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when the finger is lifted past the trigger height. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when the refresh/load starts and its listener is about to run. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when the refresh/load finishes; returns how many ms to wait before closing. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served by any reachable registry.
package com.scwang.smartrefresh.layout.api;

/**
 * Handed to a header/footer when it is measured: the layout it belongs to.
 */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}

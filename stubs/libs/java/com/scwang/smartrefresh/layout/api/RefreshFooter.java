// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served by any reachable registry.
package com.scwang.smartrefresh.layout.api;

/**
 * A footer: shown below the content while pulling up and loading more.
 */
public interface RefreshFooter extends RefreshInternal {

    /** Tells the footer whether all data is loaded; returns whether it shows that state. */
    boolean setNoMoreData(boolean noMoreData);
}

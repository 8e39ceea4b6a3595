// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served by any reachable registry.
package com.scwang.smartrefresh.layout.api;

/**
 * A header: shown above the content while pulling down and refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}

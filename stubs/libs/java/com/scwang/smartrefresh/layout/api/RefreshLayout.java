// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served by any reachable registry.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/**
 * The refresh layout as its listeners and its header/footer see it.
 */
public interface RefreshLayout {

    /** The layout view itself (used to post work on its thread). */
    ViewGroup getLayout();
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): not served by any reachable registry.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header/footer follows the drag. Translate: it moves together with the content.
 */
public enum SpinnerStyle {
    Translate
}

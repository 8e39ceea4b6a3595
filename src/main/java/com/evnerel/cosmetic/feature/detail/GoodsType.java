/*
 * Integer constants for the goods type codes 0 and 1.
 */
package com.evnerel.cosmetic.feature.detail;

public class GoodsType {
    /**
     * 普通商品
     */
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_DELAY = 1;
}

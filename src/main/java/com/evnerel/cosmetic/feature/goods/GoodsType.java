package com.evnerel.cosmetic.feature.goods;

/**
 * 商品类型
 */

public class GoodsType {
}

/*
 * Carries three cart totals fixed at construction: all goods, checked goods, and the checked
 * goods' amount.
 */
package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

public class CartTotalInfo {

    private int goodsCount;
    private int checkedGoodsCount;
    private BigDecimal checkedGoodsAmount;

    /**
     * Stores the values as given, with no check that checkedGoodsCount stays within goodsCount.
     */
    public CartTotalInfo(int goodsCount,
                         int checkedGoodsCount,
                         BigDecimal checkedGoodsAmount){
        this.goodsCount = goodsCount;
        this.checkedGoodsCount = checkedGoodsCount;
        this.checkedGoodsAmount = checkedGoodsAmount;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * One page of a goods list or search.
 */
public class GoodsList {

    private List<Goods> goodsList;
    /**
     * Number of all matching goods, not only of this page.
     */
    private int count;
    /**
     * Categories of the matching goods, offered as filters.
     */
    private List<GoodsCategory> categoryList;

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public int getCount() {
        return count;
    }

    public List<GoodsCategory> getCategoryList() {
        return categoryList;
    }
}

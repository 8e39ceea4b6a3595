package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * A category of the pay-later goods page with its goods.
 */
public class DelayCategory {

    private String picUrl;
    private List<Goods> goodsList;

    public String getPicUrl() {
        return picUrl;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * Goods of the home page hot-sale row. The home list also creates an empty one as a placeholder, so
 * the list may be null.
 */
public class HotGoodsList {

    private List<Goods> hotGoodsList;

    public List<Goods> getHotGoodsList() {
        return hotGoodsList;
    }
}

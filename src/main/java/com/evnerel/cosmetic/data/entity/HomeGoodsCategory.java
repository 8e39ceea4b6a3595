package com.evnerel.cosmetic.data.entity;

/**
 * A category entry of the home page.
 */
public class HomeGoodsCategory {

    private long id;
    private String name;
    private String iconUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

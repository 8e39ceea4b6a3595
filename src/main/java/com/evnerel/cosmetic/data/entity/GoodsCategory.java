package com.evnerel.cosmetic.data.entity;

/**
 * A goods category. Screens also build their own entries, e.g. an "all" entry with id -1 or one
 * made from a brand.
 */
public class GoodsCategory {

    private long id;
    private String name;
    private String iconUrl;
    /**
     * Picture shown at the top of a root category.
     */
    private String picUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Header data of a goods detail.
 */
public class GoodsInfo {

    private long id;
    private String name;
    private String brief;
    private String picUrl;
    /**
     * Callers split its string form at the decimal point, so the server sends it with a scale.
     */
    private BigDecimal retailPrice;
    private BigDecimal counterPrice;
    /**
     * HTML of the detail page.
     */
    private String detail;
    private List<String> gallery;
    private int goodsType;
    private int sales;
    private String unit;
    private String subTitle;
    private String videoUrl;
    private boolean globalPurchasing;
    private String gift;
    private String activityBrief;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }

    public String getDetail() {
        return detail;
    }

    public List<String> getGallery() {
        return gallery;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getSales() {
        return sales;
    }

    public String getUnit() {
        return unit;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isGlobalPurchasing() {
        return globalPurchasing;
    }

    public String getGift() {
        return gift;
    }

    public String getActivityBrief() {
        return activityBrief;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

/**
 * One goods row of a promotion (flash sale, new-user or VIP offer). Used in the seckill lists and
 * as the activity prices of a goods detail.
 */
public class ActivityGoods {

    /**
     * 1 is a flash sale.
     */
    private int activityId;
    /**
     * Callers split its string form at the decimal point, so the server sends it with a scale (e.g.
     * 59.00).
     */
    private BigDecimal activityPrice;
    /**
     * May be null; the screens then show the price instead.
     */
    private BigDecimal counterPrice;
    /**
     * Format "yyyy-MM-dd HH:mm:ss".
     */
    private String endTime;
    private String goodsBrief;
    private long goodsId;
    private String goodsName;
    /**
     * Per-user purchase limit; 0 means no limit.
     */
    private int limitNum;
    /**
     * Share sold, from 0 to 1.
     */
    private BigDecimal percentage;
    private String picUrl;
    private BigDecimal price;
    private long productId;
    private long ruleId;
    private int sold;
    /**
     * 1 is VIP only, 3 is new users only.
     */
    private int userType;

    public int getActivityId() {
        return activityId;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGoodsBrief() {
        return goodsBrief;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public long getProductId() {
        return productId;
    }

    public long getRuleId() {
        return ruleId;
    }

    public int getSold() {
        return sold;
    }

    public int getUserType() {
        return userType;
    }
}

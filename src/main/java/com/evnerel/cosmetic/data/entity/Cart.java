package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

/**
 * One line of the shopping cart.
 */
public class Cart {

    private long id;
    private long goodsId;
    private String goodsName;
    private String picUrl;
    private int number;
    /**
     * Most items of this line one user may buy.
     */
    private int perLimit;
    /**
     * Null unless a promotion price applies.
     */
    private BigDecimal activityPrice;
    /**
     * The chosen SKU with its price, stock and specifications.
     */
    private Product product;
    private boolean checked;
    /**
     * True when the goods is gone; the line is then shown as invalid.
     */
    private boolean goodsDeleted;

    public long getId() {
        return id;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPerLimit() {
        return perLimit;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public Product getProduct() {
        return product;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isGoodsDeleted() {
        return goodsDeleted;
    }
}

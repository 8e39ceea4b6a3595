package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * A checked cart line on the order confirmation page.
 */
public class CheckedCart {

    /**
     * Cart line id.
     */
    private long id;
    private String goodsName;
    private String picUrl;
    private int number;
    private BigDecimal price;
    private List<String> specifications;

    public long getId() {
        return id;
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

    public BigDecimal getPrice() {
        return price;
    }

    public List<String> getSpecifications() {
        return specifications;
    }
}

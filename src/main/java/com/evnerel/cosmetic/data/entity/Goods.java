package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

/**
 * A goods card of the goods lists. The id is a long: the home list keeps it as a view tag and reads
 * it back as a long.
 */
public class Goods {

    private long id;
    private String name;
    private String brief;
    private String picUrl;
    private BigDecimal retailPrice;
    private BigDecimal counterPrice;
    private int sales;
    private String unit;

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

    public int getSales() {
        return sales;
    }

    public String getUnit() {
        return unit;
    }
}

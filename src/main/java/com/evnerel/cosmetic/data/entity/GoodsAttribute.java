package com.evnerel.cosmetic.data.entity;

/**
 * One attribute row of a goods detail.
 */
public class GoodsAttribute {

    private String attribute;
    private String value;

    public String getAttribute() {
        return attribute;
    }

    public String getValue() {
        return value;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One SKU of a goods. The spec picker builds an empty one while nothing is chosen.
 */
public class Product {

    private long id;
    private long goodsId;
    private BigDecimal price;
    /**
     * Stock.
     */
    private int number;
    /**
     * Per-user purchase limit; 0 means no limit.
     */
    private int limitNum;
    /**
     * SKU picture.
     */
    private String url;
    private List<String> specificationList;

    public long getId() {
        return id;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getSpecificationList() {
        return specificationList;
    }

    public void setSpecificationList(List<String> specificationList) {
        this.specificationList = specificationList;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * Reply of the goods detail request.
 */
public class GoodsDetail {

    private GoodsInfo goodsInfo;
    /**
     * Promotion prices of the SKUs; may be null.
     */
    private List<ActivityGoods> activityProductList;
    private List<GoodsAttribute> attributeList;
    /**
     * May be null.
     */
    private Brand brand;
    private CommentList goodsComment;
    private List<Instalment> instalmentList;
    private List<Product> productList;
    private List<Specification> specificationList;
    /**
     * 1 when the user has collected the goods, 0 when not.
     */
    private int userHasCollect;

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public List<ActivityGoods> getActivityProductList() {
        return activityProductList;
    }

    public List<GoodsAttribute> getAttributeList() {
        return attributeList;
    }

    public Brand getBrand() {
        return brand;
    }

    public CommentList getGoodsComment() {
        return goodsComment;
    }

    public List<Instalment> getInstalmentList() {
        return instalmentList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public List<Specification> getSpecificationList() {
        return specificationList;
    }

    public int getUserHasCollect() {
        return userHasCollect;
    }

    public void setUserHasCollect(int userHasCollect) {
        this.userHasCollect = userHasCollect;
    }
}

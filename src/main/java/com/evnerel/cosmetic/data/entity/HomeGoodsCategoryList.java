package com.evnerel.cosmetic.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页分类相关实体类
 */
public class HomeGoodsCategoryList {

    /**
     * 首页分类集合
     */
    @SerializedName("channel")
    private List<HomeGoodsCategory> homeGoodsCategoryList;

    /**
     * The accessor names say GoodsTypeList, but they read and write homeGoodsCategoryList, filled
     * from the "channel" key.
     */
    public List<HomeGoodsCategory> getGoodsTypeList() {
        return homeGoodsCategoryList;
    }

    public void setGoodsTypeList(List<HomeGoodsCategory> homeGoodsCategoryList) {
        this.homeGoodsCategoryList = homeGoodsCategoryList;
    }
}

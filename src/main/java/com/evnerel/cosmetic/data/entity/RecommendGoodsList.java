/*
 * Holds a list of Goods that Gson fills from the JSON key hotGoods, not from the field's own name,
 * because of @SerializedName.
 */
package com.evnerel.cosmetic.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendGoodsList {
    @SerializedName("hotGoods")
    private List<Goods> recommendGoodsList;

    public List<Goods> getRecommendGoodsList() {
        return recommendGoodsList;
    }

    public void setRecommendGoodsList(List<Goods> recommendGoodsList) {
        this.recommendGoodsList = recommendGoodsList;
    }
}

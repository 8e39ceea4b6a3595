/*
 * Gson model that maps the JSON field "list" onto a list of DelayCategory entries, with a plain
 * getter and setter.
 */
package com.evnerel.cosmetic.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DelayGoodsList {
    @SerializedName("list")
    private List<DelayCategory> delayCategoryList;

    public List<DelayCategory> getDelayCategoryList() {
        return delayCategoryList;
    }

    public void setDelayCategoryList(List<DelayCategory> delayCategoryList) {
        this.delayCategoryList = delayCategoryList;
    }
}

/*
 * Bundles a current category, the full category list and a sub-category list, each mapped from a
 * named JSON key through Gson annotations.
 */
package com.evnerel.cosmetic.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsCategoryAll {

    @SerializedName("currentCategory")
    private GoodsCategory currentCategory;
    @SerializedName("categoryList")
    private List<GoodsCategory> categoryList;
    /**
     * The JSON key is "currentSubCategory", yet it fills a list field named subCategoryList. The
     * accessors follow the field name, so searching the code for the key will not find
     * getSubCategoryList or setSubCategoryList.
     */
    @SerializedName("currentSubCategory")
    private List<GoodsCategory> subCategoryList;

    public GoodsCategory getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(GoodsCategory currentCategory) {
        this.currentCategory = currentCategory;
    }

    public List<GoodsCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<GoodsCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public List<GoodsCategory> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<GoodsCategory> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }
}

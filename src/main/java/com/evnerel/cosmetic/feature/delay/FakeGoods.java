/*
 * One cell of the delayed-goods grid. It is either a category header when categoryImage is true,
 * holding only categoryPicUrl, or a goods entry holding goods. The flag decides which field is
 * meaningful and how many columns the cell spans.
 */
package com.evnerel.cosmetic.feature.delay;

import com.evnerel.cosmetic.data.entity.Goods;

public class FakeGoods {
    private boolean categoryImage;
    private Goods goods;
    private String categoryPicUrl;

    public boolean isCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(boolean categoryImage) {
        this.categoryImage = categoryImage;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public String getCategoryPicUrl() {
        return categoryPicUrl;
    }

    public void setCategoryPicUrl(String categoryPicUrl) {
        this.categoryPicUrl = categoryPicUrl;
    }
}

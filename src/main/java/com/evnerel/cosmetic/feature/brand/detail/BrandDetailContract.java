/*
 * Pairs the brand detail screen with its presenter. The presenter fetches the brand and pages of
 * its goods, and the view receives the brand, a first page to show, a later page to append, or a
 * request failure.
 */
package com.evnerel.cosmetic.feature.brand.detail;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.data.entity.Goods;

import java.util.List;

public interface BrandDetailContract {

    interface View extends IBaseView{
        void showBrand(Brand brand);
        void showFirstPage(@android.support.annotation.NonNull List<Goods> goodsList, int count);
        void appendGoods(@android.support.annotation.NonNull List<Goods> goodsList, int count);
        void showRequestError();
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 获取品牌详情
         */
        void loadBrand(long brandId);

        /**
         * 获取品牌的商品列表
         * @param brandId
         */
        void loadGoods(long brandId, int page);
    }
}

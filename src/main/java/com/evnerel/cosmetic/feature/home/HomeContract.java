/*
 * Defines the home screen's view and presenter roles. The presenter loads each home section with
 * its own call, and the view has a matching show method for each kind of result.
 */
package com.evnerel.cosmetic.feature.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.BannerList;
import com.evnerel.cosmetic.data.entity.BrandList;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.HomeGoodsCategoryList;
import com.evnerel.cosmetic.data.entity.HomeSeckillGoodsList;
import com.evnerel.cosmetic.data.entity.HotGoodsList;

import java.math.BigDecimal;
import java.util.List;

public interface HomeContract {

    interface View extends IBaseView {
        /**
         * Reports the outcome of a whole load so the view can end its refresh and show either
         * content or an error.
         */
        void showLoadResult(boolean failed);

        void showBanners(@NonNull BannerList banners);

        /**
         * The only section result declared nullable, so implementations must accept a missing
         * coupon.
         */
        void showCoupon(@Nullable CouponBean couponAmount);

        void showCategories(@NonNull HomeGoodsCategoryList categoryList);

        void showSeckillGoods(@NonNull HomeSeckillGoodsList seckillGoodsList);

        void showHotGoods(@NonNull HotGoodsList hotGoodsList);

        void showRedBagAmount(BigDecimal redBagAmount);

        void showBrands(@NonNull BrandList brands);

        void showSearchKeyword(@NonNull String keyword);

        /**
         * Carries the page number requested through loadPage, so the view can tell a first page
         * from a later one.
         */
        void showGoodsList(@NonNull List<Goods> goods, int page);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadPage(int page);

        void loadBanners();

        void loadBrands();

        void loadCategories();

        void loadSeckillGoods();

        void loadHotGoods();

        void loadCoupons();

        void receiveRedBag();

        void loadSearchKeyword();

        void loadHomeData();
    }
}

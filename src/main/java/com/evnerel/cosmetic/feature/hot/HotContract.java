/*
 * Contract between the goods list screen and its presenter. The view receives first pages, further
 * pages, the category list and a signal to stop loading indicators. The presenter offers six list
 * queries, hot or recommend by general, price or category order, each taking a category that may
 * be null and a page number that starts at 1.
 */
package com.evnerel.cosmetic.feature.hot;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.GoodsCategory;

import java.util.List;

public interface HotContract {
    interface View extends IBaseView {
        /**
         * 刷新列表成功
         *
         * @param goodsList 商品列表
         */
        void onRefreshSuccess(@NonNull List<Goods> goodsList, int pageSize);

        /**
         * 加载更多成功
         *
         * @param goodsList 商品列表
         */
        void onLoadMoreSuccess(@NonNull List<Goods> goodsList, int pageSize);

        /**
         * 获取分类成功
         *
         * @param categoryList 分类列表
         */
        void onGetCategory(@NonNull List<GoodsCategory> categoryList);

        /**
         * Ends both the refresh and the load-more indicators without touching the list.
         */
        void finishRefreshOrLoadMore();
    }

    interface Presenter extends IBasePresenter<View> {
        void getHotSellGoodsList(@Nullable GoodsCategory goodsCategory, int page);

        void getRecommendGoodsList(@Nullable GoodsCategory goodsCategory, int page);

        /**
         * HotActivity passes order as the text "asc" or "desc".
         */
        void getPriceOrderGoodsList(@Nullable GoodsCategory goodsCategory, String order, int page);

        void getPriceOrderRecommendGoodsList(@Nullable GoodsCategory goodsCategory, String order, int page);

        void getHotGoodsListByCategory(@Nullable GoodsCategory goodsCategory, int page);

        void getRecommendGoodsListByCategory(@Nullable GoodsCategory goodsCategory, int page);
    }
}

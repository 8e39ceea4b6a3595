/*
 * Pairs the goods screen's callbacks with the presenter's loaders. Each loader takes a nullable
 * category and a 1-based page, and its result comes back through onGoodsLoaded for page 1,
 * onMoreGoodsLoaded for later pages, or onLoadFailed on error.
 */
package com.evnerel.cosmetic.feature.goods.hot;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.GoodsCategory;

import java.util.List;

public interface HotContract {

    interface View extends IBaseView {

        /**
         * Receives the list as delivered; the activity inserts an entry at index 0, so the list
         * must be modifiable.
         */
        void showCategories(@NonNull List<GoodsCategory> goodsCategoryList);

        void onGoodsLoaded(@NonNull List<Goods> list, int numTotal);

        void onMoreGoodsLoaded(@NonNull List<Goods> list, int numTotal);

        void onLoadFailed();

    }

    interface Presenter extends IBasePresenter<View> {

        void loadGoodsByPage(@Nullable GoodsCategory category, int pageNumber);

        void loadRecommendGoodsByPage(@Nullable GoodsCategory category, int pageNumber);

        void loadGoodsBySort(@Nullable GoodsCategory category, String sortOrder, int pageNumber);

        void loadRecommendGoodsBySort(@Nullable GoodsCategory category, String sortOrder, int pageNumber);

        void loadCategoryGoods(@Nullable GoodsCategory category, int pageNumber);

        void loadCategoryRecommendGoods(@Nullable GoodsCategory category, int pageNumber);

    }

}

/*
 * Defines how the search result screen and its presenter talk: the presenter loads goods for a
 * keyword by search, price sort or category, one page at a time, and the view receives first
 * pages, later pages, categories and failures.
 */
package com.evnerel.cosmetic.feature.search.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.GoodsCategory;

import java.util.List;

/**
 * 搜索结果页 contract
 */

public interface SearchResultContract {

  interface View extends IBaseView {

    void showCategories(@NonNull List<GoodsCategory> goodsCategories);

    /**
     * totalCount is the number of all matches; the view compares it with the first page's size to
     * decide whether more pages exist.
     */
    void showFirstPage(@NonNull List<Goods> goodsList, int totalCount);

    void showMoreGoods(@NonNull List<Goods> goodsList, int totalCount);

    void showLoadFailed();
  }

  interface Presenter extends IBasePresenter<View> {

    void setKeyword(String keyword);

    void loadSortedGoods(@Nullable GoodsCategory category, String sortOrder, int page);

    void loadSearchGoods(@Nullable GoodsCategory category, int page);

    void loadCategoryGoods(@Nullable GoodsCategory category, int page);

  }
}

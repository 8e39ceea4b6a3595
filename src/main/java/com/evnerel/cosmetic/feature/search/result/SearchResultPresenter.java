/*
 * Turns the result screen's requests into DataManager queries for the stored keyword and routes
 * each response to the view. Page 1 results go to showFirstPage and later pages to showMoreGoods;
 * errors reach showLoadFailed after the base observer's own handling. A null category or the all
 * entry with id -1 means an unfiltered query, and loadSearchGoods and loadCategoryGoods pass a
 * request between them by that test. Search and sorted responses also deliver the category list;
 * category queries do not.
 */
package com.evnerel.cosmetic.feature.search.result;

import android.support.annotation.Nullable;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.data.entity.GoodsList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

/**
 * 搜索结果页 Presenter
 */

public class SearchResultPresenter extends BasePresenter<SearchResultContract.View>
    implements SearchResultContract.Presenter {

  /**
   * Sort order values passed unchanged to the data layer; the activity flips between them on each
   * price-tab tap.
   */
  public static final String PRICE_DESC = "desc";
  public static final String PRICE_ASC = "asc";

  private DataManager dataManager;
  /**
   * The activity sets it before its first load, and every query uses it.
   */
  private String keyword;

  SearchResultPresenter(LifeCycle lifeCycle) {
    super(lifeCycle);
    dataManager = DataManager.getInstance();
  }

  @Override
  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  @Override
  public void loadSearchGoods(@Nullable GoodsCategory category, int page) {
    // A real category id is passed to loadCategoryGoods, which takes its own request branch for
    // that id, so the two methods never bounce a call back and forth.
    if (category == null || category.getId() == -1) {
      dataManager
          .getGoodsListByFlag(keyword, page)
          .subscribe(new RemoteDataObserver<GoodsList>(view) {
            @Override
            public void onSubscribe(Disposable d) {
              addDisposable(d);
            }

            @Override
            public void onNext(GoodsList data) {
              if (page == 1) {
                view.showFirstPage(data.getGoodsList(), data.getCount());
              } else {
                view.showMoreGoods(data.getGoodsList(), data.getCount());
              }

              // Categories are pushed after the goods on every page, so load-more responses
              // refresh the menu list too.
              view.showCategories(data.getCategoryList());
            }

            @Override
            public void onError(Throwable e) {
              // The base observer's handling runs first; then the view rolls back paging and stops
              // its indicators.
              super.onError(e);
              view.showLoadFailed();
            }
          });
    } else {
      loadCategoryGoods(category, page);
    }
  }

  @Override
  public void loadSortedGoods(@Nullable GoodsCategory category, String sortOrder, int page) {
    // 选了分类时在分类下过滤，否则按关键词搜索
    (category != null && category.getId() != -1
        ? dataManager.getGoodsListFiltered(keyword, category.getId(), sortOrder, page)
        : dataManager.getGoodsListByTagAndSort(keyword, sortOrder, page))
        .subscribe(new RemoteDataObserver<GoodsList>(view) {
          @Override
          public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override
          public void onNext(GoodsList data) {
            // Page 1 replaces the list and later pages append, as in loadSearchGoods.
            if (page == 1) {
              view.showFirstPage(data.getGoodsList(), data.getCount());
            } else {
              view.showMoreGoods(data.getGoodsList(), data.getCount());
            }

            view.showCategories(data.getCategoryList());
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            view.showLoadFailed();
          }
        });
  }

  @Override
  public void loadCategoryGoods(@Nullable GoodsCategory category, int page) {
    // Null or the all entry falls back to loadSearchGoods, whose identical test sends it to the
    // unfiltered query.
    if (category == null || category.getId() == -1) {
      loadSearchGoods(category, page);
    } else {
      dataManager
          .searchGoods(keyword, category.getId(), page)
          .subscribe(new RemoteDataObserver<GoodsList>(view) {
            @Override
            public void onSubscribe(Disposable d) {
              addDisposable(d);
            }

            @Override
            public void onNext(GoodsList data) {
              // No category list is pushed here, so the menu keeps the entries it already has.
              if (page == 1) {
                view.showFirstPage(data.getGoodsList(), data.getCount());
              } else {
                view.showMoreGoods(data.getGoodsList(), data.getCount());
              }
            }

            @Override
            public void onError(Throwable e) {
              super.onError(e);
              view.showLoadFailed();
            }
          });
    }
  }
}

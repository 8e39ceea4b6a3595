/*
 * Fetches one page of goods by category or by brand through DataManager and routes the result by
 * page number. Page 1 goes to showFirstGoodsPage and later pages to appendGoods, each with the
 * list and the count from the response. Errors go to the base observer first and are then reported
 * to the view through showLoadError.
 */
package com.evnerel.cosmetic.feature.category.detail;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.GoodsList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class CategoryDetailPresenter extends BaseFragmentPresenter<CategoryDetailContract.View>
        implements CategoryDetailContract.Presenter {

    CategoryDetailPresenter(CategoryDetailContract.View view) {
        super(view);
    }

    /**
     * pageIndex is final so the observer can read it when the response arrives and choose between
     * replacing and appending.
     */
    @Override
    public void loadCategoryGoods(long categoryId, final int pageIndex) {
        DataManager.getInstance()
                .getGoodsListByCategory(categoryId, pageIndex)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first; showLoadError then lets the view step its page
                        // back and stop the refresh indicators.
                        super.onError(e);
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(Object o) {
                        onGoodsLoaded((GoodsList) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base presenter through addDisposable.
                        CategoryDetailPresenter.this.addDisposable(d);
                    }

                    void onGoodsLoaded(GoodsList data) {
                        if (pageIndex == 1) {
                            view.showFirstGoodsPage(data.getGoodsList(), data.getCount());
                        } else {
                            view.appendGoods(data.getGoodsList(), data.getCount());
                        }
                    }
                });
    }

    /**
     * Same flow as loadCategoryGoods; only the brand page request differs.
     */
    @Override
    public void loadBrandGoods(long brandId, final int pageIndex) {
        DataManager.getInstance()
                .getGoodsListByBrandPage(brandId, pageIndex)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(Object o) {
                        onGoodsLoaded((GoodsList) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        CategoryDetailPresenter.this.addDisposable(d);
                    }

                    void onGoodsLoaded(GoodsList data) {
                        if (pageIndex == 1) {
                            view.showFirstGoodsPage(data.getGoodsList(), data.getCount());
                        } else {
                            view.appendGoods(data.getGoodsList(), data.getCount());
                        }
                    }
                });
    }
}

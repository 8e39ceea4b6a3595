/*
 * Fetches a brand's details and pages of its goods from DataManager and passes each result to the
 * attached view. Every subscription is handed to addDisposable when it starts. The page number
 * given to loadGoods decides whether the result goes to showFirstPage or to appendGoods.
 */
package com.evnerel.cosmetic.feature.brand.detail;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BrandDetail;
import com.evnerel.cosmetic.data.entity.GoodsList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class BrandDetailPresenter extends BasePresenter<BrandDetailContract.View> implements BrandDetailContract.Presenter {

    private DataManager dataManager = DataManager.getInstance();

    BrandDetailPresenter(LifeCycle lifeCycle){
        super(lifeCycle);
    }

    @Override
    public void loadBrand(long brandId) {
        // This observer does not override onError, so a failed brand request never reaches
        // showRequestError.
        dataManager.getBrandDetail(brandId).subscribe(new RemoteDataObserver(view) {

            @Override
            public void onNext(Object value) {
                showBrandDetail((BrandDetail)value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void showBrandDetail(BrandDetail brandDetail) {
                ((BrandDetailContract.View)view).showBrand(brandDetail.getBrand());
            }
        });
    }

    @Override
    public void loadGoods(long brandId, int page) {
        dataManager.getGoodsListByBrandPage(brandId, page).subscribe(new RemoteDataObserver(view) {
            @Override
            public void onNext(Object value) {
                showGoodsList((GoodsList) value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void showGoodsList(GoodsList goodsList){
                // Page 1 replaces the list and any later page is appended; getCount() is passed on
                // unchanged for the view's end-of-data check.
                if(page == 1) ((BrandDetailContract.View)view).showFirstPage(goodsList.getGoodsList(), goodsList.getCount());
                else ((BrandDetailContract.View)view).appendGoods(goodsList.getGoodsList(), goodsList.getCount());
            }

            @Override
            public void onError(Throwable e) {
                // The base observer handles the error first; then the view is told, so it can stop
                // its refresh or load-more indicator and lower the page number.
                super.onError(e);
                ((BrandDetailContract.View)view).showRequestError();
            }
        });
    }
}

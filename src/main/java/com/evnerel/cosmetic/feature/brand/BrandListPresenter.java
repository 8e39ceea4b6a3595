/*
 * Loads one page of brands through DataManager and sends the result to the view. Page 1 replaces
 * the list, later pages are appended, and the page number is compared with the server's total page
 * count to flag the last page. Failures go to RemoteDataObserver's default handling first, then to
 * showError so the view can close its refresh state.
 */
package com.evnerel.cosmetic.feature.brand;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BrandList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class BrandListPresenter extends BasePresenter<BrandListContract.View> implements BrandListContract.Presenter {

    BrandListPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }


    @Override
    public void loadBrands(final int page) {
        DataManager.getInstance().getBrandListFirstPage(page).subscribe(new RemoteDataObserver<BrandList>(view) {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BrandList brandList) {
                int pages = brandList.getTotalPages();

                // Example: with 3 total pages, page 1 gives showBrands(list, false) and page 3
                // gives appendBrands(list, true); a page above the total never counts as last.
                if (page == 1) {
                    view.showBrands(brandList.getBrandList(), page == pages);
                } else {
                    view.appendBrands(brandList.getBrandList(), page == pages);
                }


            }

            @Override
            public void onError(Throwable t) {
                // The base error handling runs before the view is told.
                super.onError(t);
                view.showError();
            }
        });
    }
}

/*
 * Sets the paging terms between the brand list and its presenter. loadBrands(page) answers through
 * showBrands for page 1, appendBrands for later pages, or showError on failure. isLastPage is true
 * when the requested page equals the total number of pages.
 */
package com.evnerel.cosmetic.feature.brand;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.Brand;

import java.util.List;

public interface BrandListContract {

    interface View extends IBaseView {

        void showBrands(@NonNull List<Brand> brandList, boolean isLastPage);

        void appendBrands(@NonNull List<Brand> brandList, boolean isLastPage);

        void showError();

    }

    interface Presenter extends IBasePresenter<View> {

        void loadBrands(int page);

    }

}

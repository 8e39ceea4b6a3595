/*
 * Contract for a paged goods list: the presenter loads one page by brand or by category. The view
 * then replaces its list with page one, appends a later page, or reports a failed load.
 */
package com.evnerel.cosmetic.feature.category.detail;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.Goods;

import java.util.List;

public interface CategoryDetailContract {
    interface View extends IBaseView {
        void showFirstGoodsPage(@NonNull List<Goods> goodsList, int total);

        void appendGoods(@NonNull List<Goods> goodsList, int total);

        void showLoadError();
    }

    interface Presenter extends IBasePresenter<View> {
        void loadBrandGoods(long brandId, int pageIndex);

        void loadCategoryGoods(long categoryId, int pageIndex);
    }
}

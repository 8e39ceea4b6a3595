/*
 * Declares the two sides of the delayed-goods screen: a view that receives category tabs or a
 * flattened goods list, and a presenter that fetches either one and pushes it back to that view.
 */
package com.evnerel.cosmetic.feature.delay;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.GoodsCategory;

import java.util.List;

public interface DelayGoodsContract {

    interface View extends IBaseView {

        void showTab(@NonNull List<GoodsCategory> categoryList);

        void showDelayGoodsList(@NonNull List<FakeGoods> fakeGoodsList);

    }

    interface Presenter extends IBasePresenter<DelayGoodsContract.View> {
        void getRootCategory();

        void getDelayGoodsListByCategoryId(long categoryId);
    }

}

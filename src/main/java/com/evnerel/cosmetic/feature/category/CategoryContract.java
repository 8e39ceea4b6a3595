/*
 * Defines the view and presenter contract for the category screen: the presenter loads root
 * categories, sub-categories or brands, and the default search keyword, and hands each result back
 * through one of the view's show methods.
 */
package com.evnerel.cosmetic.feature.category;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.GoodsCategory;

import java.util.List;

public interface CategoryContract {
    interface View extends IBaseView {
        void showRootCategories(@NonNull List<GoodsCategory> categories);

        void showSubCategories(@NonNull List<GoodsCategory> categories);

        void showSearchKeyword(@NonNull String keyword);

        void showRootPicture(String picUrl);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadCategories();

        void loadBrands(String picUrl);

        void loadSubCategories(long id);

        void loadDefaultKeyword();
    }
}

/*
 * Links the collection screen and its presenter: the presenter fetches pages and deletes entries,
 * and reports back through the view's list, message and loading callbacks.
 */
package com.evnerel.cosmetic.feature.mine.collection;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.CollectionBean;

public interface MyCollectionContract {
    interface View extends IBaseView {

        /**
         * isLast is true when the page delivered is the final one, so the view can stop further
         * loading.
         */
        void showCollectionList(CollectionBean bean, boolean isLast);
        void appendCollectionList(CollectionBean bean, boolean isLast);

        void showMessage(String message);
        void finishLoading();
    }

    interface Presenter extends IBasePresenter<MyCollectionContract.View> {
        void fetchCollections(int userId, int pageIndex);
        void deleteCollection(int type, long id);
    }
}

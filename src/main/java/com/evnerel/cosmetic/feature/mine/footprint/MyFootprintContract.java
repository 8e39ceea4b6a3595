package com.evnerel.cosmetic.feature.mine.footprint;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.FootprintBean;

import java.util.List;

/**
 * Pairs the footprint screen's view and presenter: the presenter loads pages or deletes an entry
 * and answers through the view callbacks.
 */
public interface MyFootprintContract {

    interface View extends IBaseView {
        /**
         * The presenter sends page 1 here and later pages to appendFootprints; lastPage is true
         * once the page reaches totalPages.
         */
        public void showFootprints(List<FootprintBean.FootprintListBean> footprintListBeanList, boolean lastPage);

        public void appendFootprints(List<FootprintBean.FootprintListBean> footprintListBeanList, boolean lastPage);

        public void showMessage(String message);

        public void hideLoading();
    }

    interface Presenter extends IBasePresenter<View> {
        public void loadFootprints(int pageNum, int pageSize);

        public void deleteFootprint(int footprintId);
    }
}

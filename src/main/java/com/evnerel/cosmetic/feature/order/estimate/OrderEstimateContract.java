/*
 * Contract between the order-estimate screen and its presenter: the view shows the items to rate,
 * hides the loading dialog and is told when the comment submission has succeeded.
 */
package com.evnerel.cosmetic.feature.order.estimate;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.CommentBean;
import com.evnerel.cosmetic.data.entity.OrderEstimateDetailBean;

public interface OrderEstimateContract {
    interface View extends IBaseView {

        /**
         * Receives the items to rate and passes their comment rows to the list adapter.
         */
        void showDetail(OrderEstimateDetailBean bean);

        void hideLoading();

        /**
         * Called once the submitted comments are accepted; the view closes the loading dialog
         * there.
         */
        void onCommentSubmitted(CommentBean bean);
    }

    /**
     * Declares nothing beyond the base presenter interface; submitComments is called on the
     * concrete presenter class.
     */
    interface Presenter extends IBasePresenter<View> {
    }
}

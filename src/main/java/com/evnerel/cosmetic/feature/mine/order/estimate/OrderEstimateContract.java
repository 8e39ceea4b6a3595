/*
 * Declares the two sides of the order rating screen: the view receives the loaded detail and the
 * submit outcome, and the presenter loads the detail and submits the finished comments.
 */
package com.evnerel.cosmetic.feature.mine.order.estimate;

import android.support.annotation.NonNull;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.CommentBean;

import java.util.List;

public interface OrderEstimateContract {

    interface View extends IBaseView {

        void refreshData(OrderEstimateDetailBean orderEstimateDetailBean);

        void submitSuccess(CommentBean data);

        void submitFail();
    }

    interface Presenter extends IBasePresenter<View> {
        void getData();

        void submit(@NonNull List<CommentBean.CommentsBean> commentsBeans);
    }
}

/*
 * Pairs the order detail screen with its presenter. The View receives order data, logistics
 * targets and exit requests, while the Presenter takes user actions such as cancel, reload,
 * delete, pay, password pay, delivery reminder and logistics lookup.
 */
package com.evnerel.cosmetic.feature.order.detail;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;

public interface OrderDetailContract {
    interface View extends IBaseView {
        void showOrderDetail(OrderDetailBean data);

        void navigateToPage(int target);

        void exitToPrevious();
    }

    interface Presenter extends IBasePresenter<OrderDetailContract.View> {
        void cancel();

        void refreshOrder();

        void delete();

        void pay();

        void payWithPassword(String password);

        void notifyDelivery();

        void checkLogistics();
    }
}

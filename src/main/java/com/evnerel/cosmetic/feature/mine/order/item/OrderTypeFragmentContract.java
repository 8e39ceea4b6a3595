/*
 * Declares the two halves of the order-tab MVP pair. The Presenter takes list loads and per-order
 * actions. The View takes loaded pages, load failures, navigation requests and order-state changes
 * to pass upward. The isLoadMore flag travels from Presenter.loadData back to View.loadData or
 * loadDataError, so the view knows which animation to close.
 */
package com.evnerel.cosmetic.feature.mine.order.item;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.feature.mine.order.ShopOrderBean;

import java.math.BigDecimal;

public interface OrderTypeFragmentContract {

    interface Presenter extends IBasePresenter<View> {

        void loadData(boolean isLoadMore);

        void delete(int orderId);

        void confirm(int orderId, String transactionPwd);

        void logistics(String logisticsCompany, String logisticsNo);

        void pay(String orderNo, int orderId, BigDecimal amount);

        void cancel(int orderId);

        void commit(int orderId);

        void requestDelivery(int orderId);

        void checkDetail(int orderId);

        void rebuy();

    }

    interface View extends IBaseView {

        void loadData(ShopOrderBean shopOrderBean, boolean isLoadMore);

        void loadDataError(boolean isLoadMore);

        void toEstimate(int orderId);

        void toLogistics(String logisticsCompany, String logisticsNo);

        void toOrderDetail(int orderId);

        void notifyRootRefresh(OrderStateData orderStateData);

    }

}

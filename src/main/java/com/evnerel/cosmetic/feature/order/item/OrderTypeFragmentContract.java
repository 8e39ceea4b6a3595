/*
 * Pairs the order-tab view with its presenter. The presenter turns user actions on an order into
 * requests and navigation, and the view renders pages of orders, stops the loading indicators and
 * opens detail, logistics or review screens.
 */
package com.evnerel.cosmetic.feature.order.item;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;

import java.math.BigDecimal;
import java.util.List;

public interface OrderTypeFragmentContract {

    interface View extends IBaseView {

        /**
         * loadMore tells the view whether to append a page or replace the list.
         */
        void showOrders(ShopOrderBean bean, boolean loadMore);

        void finishLoading(boolean loadMore);

        void openOrderDetail(int order_id);

        void openLogistics(int order_id);

        void openComment(int order_id);

        void onOrderStateChanged(OrderStateData orderStateData);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Carries order actions keyed by serial, state and amount, and per-order confirm,
         * navigation, update, cancel and delete requests keyed by order id.
         */
        void setGoods(List<ShopOrderBean.DataBean.GoodsListBean> goods);

        void applyOrderAction(String order_sn, int state, BigDecimal amount);

        void confirmReceipt(int order_id);

        void toDetail(int order_id);

        void toLogistics(int order_id);

        void toComment(int order_id);

        void updateOrder(int order_id, String refundSituation);

        void cancel(int order_id);

        void delete(int order_id);

    }
}

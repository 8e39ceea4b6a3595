package com.evnerel.cosmetic.feature.order.generate.delay;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.CheckedCart;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;

import java.math.BigDecimal;
import java.util.List;

class GenerateDelayOrderContract {

    interface View extends IBaseView {
        /**
         * 展示默认地址
         *
         * @param defaultAddress {@link DetailAddressBean}
         */
        void showDefaultAddress(DetailAddressBean defaultAddress);

        /**
         * 展示结算的购物车列表
         *
         * @param shoppingCarDisplayList {@link CheckedCart}
         */
        void showCheckedCartList(List<CheckedCart> shoppingCarDisplayList);

        /**
         * 展示购物车总件数
         *
         * @param count 总件数
         */
        void showTotalCount(int count);

        /**
         * 展示购物车总价格
         *
         * @param totalPrice 总价格
         */
        void showTotalPrice(BigDecimal totalPrice);

        /**
         * 展示赊销订单
         *
         * @param orderDataList {@link ShopOrderBean}
         */
        void showCreditOrder(List<ShopOrderBean.DataBean> orderDataList);

        /**
         * 提交订单成功
         *
         * @param orderNumber 订单编号
         * @param orderId     订单id
         */
        void onSubmitOrderSuccess(String orderNumber, int orderId);

        /**
         * 获取赊销比例成功
         *
         * @param rate 赊销比例
         */
        void onGetDelayPayRateSuccess(float rate);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 结算购物车
         */
        void checkoutCart(long cartId);

        /**
         * 提交订单
         *
         * @param addressId 地址id
         */
        void submitOrder(long cartId, long addressId);

        /**
         * 获取赊销订单
         */
        void getCreditOrder();

        /**
         * 获取赊销比例
         */
        void getDelayOrderRate();
    }
}

/*
 * Defines the two sides of the order-generation screen. The View side is what the presenter calls
 * to push cart rules, coupons, the address, cart count, total, red-package balance, the pay sheet,
 * credit refresh and the ID prompt. The Presenter side is what the screen calls to load the cart
 * and red-package balance, look up and apply activity rules, and submit the order with or without
 * an ID number.
 */
package com.evnerel.cosmetic.feature.order.generate;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.ActivityRule;
import com.evnerel.cosmetic.data.entity.CartRule;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;

import java.math.BigDecimal;
import java.util.List;

public interface GenerateOrderContract {

    interface View extends IBaseView {

        void showCartRules(List<CartRule> rules);

        void showCoupons(List<CouponBean.CouponItemBean> coupons);

        void showAddress(DetailAddressBean address);

        void showCartCount(int count);

        void showTotalPrice(BigDecimal totalPrice);

        void showRedPackageMoney(BigDecimal money);

        void showPaySheet(String orderId, int orderMode);

        void updateCreditLine();

        void showIdAuth();
    }

    interface Presenter extends IBasePresenter<View> {

        void loadCart(long cartId);

        ActivityRule getActivityRule(long activityRuleId);

        void submitOrder(long cartId, long addressId, int couponId, String remark);

        /**
         * Used instead of submitOrder when the screen shows the ID section, and carries the ID
         * number the user entered.
         */
        void submitOrderWithIdNo(long cartId, long addressId, int couponId, String remark, String idNo);

        void applyActivityRule(long cartId, ActivityRule rule);

        void loadRedPackage();
    }
}

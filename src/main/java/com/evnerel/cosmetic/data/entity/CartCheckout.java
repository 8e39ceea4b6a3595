package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * What the order confirmation page shows before an order is submitted.
 */
public class CartCheckout {

    private DetailAddressBean checkedAddress;
    private List<CheckedCart> checkedCartList;
    /**
     * Coupons usable for this order.
     */
    private List<CouponBean.CouponItemBean> couponList;
    private BigDecimal orderTotalPrice;
    /**
     * True when the order needs the identity number of the receiver (cross-border goods).
     */
    private boolean clearGate;

    public DetailAddressBean getCheckedAddress() {
        return checkedAddress;
    }

    public List<CheckedCart> getCheckedCartList() {
        return checkedCartList;
    }

    public List<CouponBean.CouponItemBean> getCouponList() {
        return couponList;
    }

    public BigDecimal getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public boolean isClearGate() {
        return clearGate;
    }
}

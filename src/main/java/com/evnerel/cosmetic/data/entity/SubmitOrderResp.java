package com.evnerel.cosmetic.data.entity;

/**
 * Reply of the submit-order request.
 */
public class SubmitOrderResp {

    private OrderDetailBean.OrderInfoBean orderInfo;

    public OrderDetailBean.OrderInfoBean getOrderInfo() {
        return orderInfo;
    }
}

package com.evnerel.cosmetic.data.entity;

/**
 * Reply of the user detail request: the user and the counts of their orders.
 */
public class GetUserInfoResp {

    private UserInfo userInfo;
    private OrdersCountBean ordersCount;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public OrdersCountBean getOrdersCount() {
        return ordersCount;
    }
}

package com.evnerel.cosmetic.data.entity;

/**
 * Event posted when an order changes state, so that lists and detail pages can refresh. It is built
 * on the client and never comes from the server.
 */
public class OrderStateData {

    private final int orderId;
    private final OrderState state;

    public OrderStateData(int orderId, OrderState state) {
        this.orderId = orderId;
        this.state = state;
    }

    public int getOrderId() {
        return orderId;
    }

    public OrderState getState() {
        return state;
    }

    /**
     * What happened to the order. Receivers compare with ==.
     */
    public enum OrderState {
        PAY,
        CANCEL,
        CONFIRM,
        DELETE,
        COMMIT
    }
}

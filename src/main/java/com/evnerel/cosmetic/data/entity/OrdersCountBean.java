/*
 * Holds four independent int order counters as plain fields with getters and setters. Each reads 0
 * until set, and no method totals or checks them, so any sum across the four must be computed by
 * the caller.
 */
package com.evnerel.cosmetic.data.entity;

public class OrdersCountBean {

    private int commentOrdersCount;
    private int confirmOrdersCount;
    private int payOrdersCount;
    private int shipOrdersCount;

    public int getCommentOrdersCount() {
        return commentOrdersCount;
    }

    public void setCommentOrdersCount(int commentOrdersCount) {
        this.commentOrdersCount = commentOrdersCount;
    }

    public int getConfirmOrdersCount() {
        return confirmOrdersCount;
    }

    public void setConfirmOrdersCount(int confirmOrdersCount) {
        this.confirmOrdersCount = confirmOrdersCount;
    }

    public int getPayOrdersCount() {
        return payOrdersCount;
    }

    public void setPayOrdersCount(int payOrdersCount) {
        this.payOrdersCount = payOrdersCount;
    }

    public int getShipOrdersCount() {
        return shipOrdersCount;
    }

    public void setShipOrdersCount(int shipOrdersCount) {
        this.shipOrdersCount = shipOrdersCount;
    }
}

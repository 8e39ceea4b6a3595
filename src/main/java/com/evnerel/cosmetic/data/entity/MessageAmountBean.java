/*
 * Holds three independent int counts, system, benefit and order, each 0 until set; nothing here
 * sums or checks them.
 */
package com.evnerel.cosmetic.data.entity;

public class MessageAmountBean {

    private int system;
    private int benefit;
    private int order;

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getBenefit() {
        return benefit;
    }

    public void setBenefit(int benefit) {
        this.benefit = benefit;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}

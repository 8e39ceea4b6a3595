/*
 * Holds one rate text string with a plain getter and setter.
 */
package com.evnerel.cosmetic.data.entity;

public class DelayOrderRate {
    private String rateInfo;

    public String getRateInfo() {
        return rateInfo;
    }

    public void setRateInfo(String rateInfo) {
        this.rateInfo = rateInfo;
    }
}

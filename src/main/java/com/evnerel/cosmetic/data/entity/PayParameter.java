/*
 * Collects the values for one payment request, set one by one on PayParameter or chained through
 * its Builder. Each Builder setter stores its value and returns the same Builder, so calls can be
 * chained in any order; build() then creates a new PayParameter and copies all eight fields into
 * it. Fields never set stay at their defaults: null for the Strings, 0 for orderId and false for
 * useRedPackage. Nothing here validates or combines the values.
 */
package com.evnerel.cosmetic.data.entity;

import android.support.annotation.Nullable;

public class PayParameter {
    private String payChannel;
    private String payType;
    private String tradeNo;
    private int orderId;
    private String billSn;
    private String tradeDesc;
    private String payPassword;
    private boolean useRedPackage;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getBillSn() {
        return billSn;
    }

    public void setBillSn(String billSn) {
        this.billSn = billSn;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }


    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public boolean isUseRedPackage() {
        return useRedPackage;
    }

    public void setUseRedPackage(boolean useRedPackage) {
        this.useRedPackage = useRedPackage;
    }

    /**
     * The Builder is mutable and reusable: build() copies its current values into a new bean, so
     * later setter calls on the Builder do not change beans already built.
     */
    public static class Builder {
        String payChannel;
        String payType;
        String tradeNo;
        int orderId;
        String billSn;
        String tradeDesc;
        String payPassword;
        boolean useRedPackage;

        public Builder setPayChannel(String payChannel) {
            this.payChannel = payChannel;
            return this;
        }

        public Builder setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public Builder setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
            return this;
        }

        public Builder setOrderId(int orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setBillSn(String billSn) {
            this.billSn = billSn;
            return this;
        }

        public Builder setTradeDesc(String tradeDesc) {
            this.tradeDesc = tradeDesc;
            return this;
        }

        public Builder setPayPassword(@Nullable String payPassword) {
            this.payPassword = payPassword;
            return this;
        }

        public Builder setUseRedPackage(boolean useRedPackage) {
            this.useRedPackage = useRedPackage;
            return this;
        }

        /**
         * Example: new Builder().setOrderId(7).build() yields a bean with orderId 7, useRedPackage
         * false and every String field null.
         */
        public PayParameter build() {
            PayParameter bean = new PayParameter();
            bean.setPayChannel(payChannel);
            bean.setPayType(payType);
            bean.setTradeNo(tradeNo);
            bean.setOrderId(orderId);
            bean.setBillSn(billSn);
            bean.setTradeDesc(tradeDesc);
            bean.setPayPassword(payPassword);
            bean.setUseRedPackage(useRedPackage);
            return bean;
        }

    }


}

package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Not yet billed orders of one date.
 */
public class UnChargeOffBean {

    private String date;
    private List<DataBean> data;

    public String getDate() {
        return date;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One order.
     */
    public static class DataBean {

        private String orderSn;
        private BigDecimal actualPrice;

        public String getOrderSn() {
            return orderSn;
        }

        public BigDecimal getActualPrice() {
            return actualPrice;
        }
    }
}

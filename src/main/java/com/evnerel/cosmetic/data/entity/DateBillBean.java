package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Orders of a bill grouped by date. Screens fall back to an empty one on errors, so the list may be
 * null.
 */
public class DateBillBean {

    private List<BillOrdersListBean> billOrdersList;

    public List<BillOrdersListBean> getBillOrdersList() {
        return billOrdersList;
    }

    /**
     * The orders of one date.
     */
    public static class BillOrdersListBean {

        private String date;
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One order of the bill.
         */
        public static class DataBean {

            private String orderSn;
            private BigDecimal actualPrice;
            /**
             * May be null.
             */
            private BigDecimal interest;

            public String getOrderSn() {
                return orderSn;
            }

            public BigDecimal getActualPrice() {
                return actualPrice;
            }

            public BigDecimal getInterest() {
                return interest;
            }
        }
    }
}

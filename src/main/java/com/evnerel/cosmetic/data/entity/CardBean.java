package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * Bank cards of the user. The card list request delivers the inner DataBean as its payload, so the
 * outer class only groups the nested types.
 */
public class CardBean {

    /**
     * The bound cards.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One bound bank card.
         */
        public static class ListBean {

            /**
             * Name of the issuing bank.
             */
            private String distributorName;
            private boolean autoRepay;
            /**
             * Full card number; screens mask it.
             */
            private String cardNo;

            public String getDistributorName() {
                return distributorName;
            }

            public boolean isAutoRepay() {
                return autoRepay;
            }

            public String getCardNo() {
                return cardNo;
            }
        }
    }
}

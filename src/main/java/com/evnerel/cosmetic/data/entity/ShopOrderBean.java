package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of the order list.
 */
public class ShopOrderBean {

    private List<DataBean> data;
    /**
     * Number of all orders of the list, not only of this page.
     */
    private int count;

    public List<DataBean> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    /**
     * One order of the list.
     */
    public static class DataBean {

        private int orderId;
        private String orderSn;
        private int orderStatus;
        private String orderStatusName;
        private String orderTypeName;
        private String addTime;
        private BigDecimal actualPrice;
        private List<GoodsListBean> goodsList;
        private HandleOptionBean handleOption;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public String getOrderTypeName() {
            return orderTypeName;
        }

        public String getAddTime() {
            return addTime;
        }

        public BigDecimal getActualPrice() {
            return actualPrice;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public HandleOptionBean getHandleOption() {
            return handleOption;
        }

        /**
         * One goods of the order.
         */
        public static class GoodsListBean {

            private String goodsName;
            private String picUrl;
            private int number;
            private BigDecimal goodsPrice;
            private List<String> goodsSpecifications;

            public String getGoodsName() {
                return goodsName;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public int getNumber() {
                return number;
            }

            public BigDecimal getGoodsPrice() {
                return goodsPrice;
            }

            public List<String> getGoodsSpecifications() {
                return goodsSpecifications;
            }
        }
    }
}

package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of the order detail request.
 */
public class OrderDetailBean {

    private OrderInfoBean orderInfo;
    private List<OrderGoodsBean> orderGoods;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public List<OrderGoodsBean> getOrderGoods() {
        return orderGoods;
    }

    /**
     * The order itself. Also the order part of the submit-order reply.
     */
    public static class OrderInfoBean {

        private int id;
        private String orderSn;
        /**
         * 201 and 202 are paid orders that are not shipped yet.
         */
        private int orderStatus;
        private String orderStatusName;
        private String consignee;
        private String mobile;
        private String address;
        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        private String addTime;
        private String payTime;
        private String shipTime;
        /**
         * Time the order was completed.
         */
        private String endTime;
        private String confirmTime;
        private String remarks;
        private BigDecimal orderPrice;
        private BigDecimal actualPrice;
        /**
         * Part paid with the red-package balance.
         */
        private BigDecimal balanceBreak;
        private BigDecimal couponPrice;
        /**
         * The spelling is the JSON key.
         */
        private BigDecimal singleDiscout;
        private String shipChannel;
        private String shipSn;
        private HandleOptionBean handleOption;

        public int getId() {
            return id;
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

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getShipTime() {
            return shipTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getConfirmTime() {
            return confirmTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public BigDecimal getOrderPrice() {
            return orderPrice;
        }

        public BigDecimal getActualPrice() {
            return actualPrice;
        }

        public BigDecimal getBalanceBreak() {
            return balanceBreak;
        }

        public BigDecimal getCouponPrice() {
            return couponPrice;
        }

        public BigDecimal getSingleDiscout() {
            return singleDiscout;
        }

        public String getShipChannel() {
            return shipChannel;
        }

        public String getShipSn() {
            return shipSn;
        }

        public HandleOptionBean getHandleOption() {
            return handleOption;
        }
    }

    /**
     * One goods of the order.
     */
    public static class OrderGoodsBean {

        private int goodsId;
        private String goodsName;
        private String picUrl;
        private int number;
        private BigDecimal price;
        private List<String> specifications;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getNumber() {
            return number;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public List<String> getSpecifications() {
            return specifications;
        }
    }
}

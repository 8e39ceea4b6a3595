package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * Goods of an order that can be commented.
 */
public class OrderEstimateDetailBean {

    private List<OrderEstimateItemBean> comments;

    public List<OrderEstimateItemBean> getComments() {
        return comments;
    }

    /**
     * One goods to comment. The comment form writes the public fields content and rating directly.
     */
    public static class OrderEstimateItemBean {

        public String content;
        public float rating;
        private int id;
        private long goodsId;
        private long productId;
        private String picUrl;
        private String addTime;

        public int getId() {
            return id;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public long getProductId() {
            return productId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}

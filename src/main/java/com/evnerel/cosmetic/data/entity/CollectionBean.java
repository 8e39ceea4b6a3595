package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of collected goods.
 */
public class CollectionBean {

    private List<CollectListBean> collectList;
    private int totalPages;

    public List<CollectListBean> getCollectList() {
        return collectList;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * One collected goods.
     */
    public static class CollectListBean {

        /**
         * Id of the collected goods.
         */
        private long valueId;
        private String name;
        private String brief;
        private String picUrl;
        private BigDecimal retailPrice;

        public long getValueId() {
            return valueId;
        }

        public String getName() {
            return name;
        }

        public String getBrief() {
            return brief;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public BigDecimal getRetailPrice() {
            return retailPrice;
        }
    }
}

package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of the browsing history.
 */
public class FootprintBean {

    private List<FootprintListBean> footprintList;
    private int totalPages;

    public List<FootprintListBean> getFootprintList() {
        return footprintList;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * The goods viewed on one date.
     */
    public static class FootprintListBean {

        private String date;
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One viewed goods.
         */
        public static class DataBean {

            /**
             * Footprint id, used to delete the entry.
             */
            private int id;
            private int goodsId;
            private String name;
            private String picUrl;
            private BigDecimal retailPrice;

            public int getId() {
                return id;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public BigDecimal getRetailPrice() {
                return retailPrice;
            }
        }
    }
}

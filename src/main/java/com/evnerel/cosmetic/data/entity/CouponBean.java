package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Coupons of the user. The home list also creates an empty one as a placeholder, so the list may be
 * null.
 */
public class CouponBean {

    private List<CouponItemBean> couponList;

    public List<CouponItemBean> getCouponList() {
        return couponList;
    }

    /**
     * One coupon. The coupon picker adds its own entry with id 0 meaning "use no coupon".
     */
    public static class CouponItemBean {

        private int id;
        private String name;
        /**
         * Amount taken off the order.
         */
        private BigDecimal money;
        /**
         * Order amount from which the coupon applies.
         */
        private BigDecimal fullReduction;
        /**
         * 0 all goods, 1 a category, 2 a brand, 3 a single goods.
         */
        private int couponType;
        /**
         * 0 all users, 1 new users, other values certified users.
         */
        private int userType;
        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        private String startTime;
        /**
         * "yyyy-MM-dd HH:mm:ss"; may be null.
         */
        private String endTime;
        /**
         * 0 when the start and end times limit the coupon; any other value shows it as unlimited.
         */
        private int effectiveTime;
        /**
         * The spelling is the JSON key.
         */
        private String imageurl;
        /**
         * Category id for category coupons, goods id for single-goods coupons. The spelling is the
         * JSON key.
         */
        private long cetogoryId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getMoney() {
            return money;
        }

        public void setMoney(BigDecimal money) {
            this.money = money;
        }

        public BigDecimal getFullReduction() {
            return fullReduction;
        }

        public int getCouponType() {
            return couponType;
        }

        public int getUserType() {
            return userType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getEffectiveTime() {
            return effectiveTime;
        }

        public String getImageurl() {
            return imageurl;
        }

        public long getCetogoryId() {
            return cetogoryId;
        }
    }
}

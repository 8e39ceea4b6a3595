/*
 * Holds three int counters and a BigDecimal balance as plain fields with getters and setters; the
 * counters read 0 and the balance null until set.
 */
package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

public class MineCountBean {

    private int countByFootprint;
    /**
     * BigDecimal keeps exact decimal digits; compare with compareTo, since equals treats 5.0 and
     * 5.00 as different.
     */
    private BigDecimal userAccountBalance;
    private int countByCoupon;
    private int countByCollent;

    public int getCountByFootprint() {
        return countByFootprint;
    }

    public void setCountByFootprint(int countByFootprint) {
        this.countByFootprint = countByFootprint;
    }

    public BigDecimal getUserAccountBalance() {
        return userAccountBalance;
    }

    public void setUserAccountBalance(BigDecimal userAccountBalance) {
        this.userAccountBalance = userAccountBalance;
    }

    public int getCountByCoupon() {
        return countByCoupon;
    }

    public void setCountByCoupon(int countByCoupon) {
        this.countByCoupon = countByCoupon;
    }

    public int getCountByCollent() {
        return countByCollent;
    }

    public void setCountByCollent(int countByCollent) {
        this.countByCollent = countByCollent;
    }
}

/*
 * Status snapshot with three per-check ints, an all-pass int and an amount; getMoney substitutes
 * zero for a missing amount.
 */
package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

public class AuthStatusBean {

    /**
     * Stored as an int rather than a boolean, and no range is checked.
     */
    private int hasAllPass;
    private BigDecimal money;
    private int livingCheck;
    private int bankCardCheck;
    private int operatorCheck;

    public int getHasAllPass() {
        return hasAllPass;
    }

    public void setHasAllPass(int hasAllPass) {
        this.hasAllPass = hasAllPass;
    }

    /**
     * Returns a new zero BigDecimal each time money is null, so arithmetic on the result never
     * meets null; calling setMoney later changes what is returned.
     */
    public BigDecimal getMoney() {
        return money == null ? new BigDecimal(0) : money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public int getLivingCheck() {
        return livingCheck;
    }

    public void setLivingCheck(int livingCheck) {
        this.livingCheck = livingCheck;
    }

    public int getBankCardCheck() {
        return bankCardCheck;
    }

    public void setBankCardCheck(int bankCardCheck) {
        this.bankCardCheck = bankCardCheck;
    }

    public int getOperatorCheck() {
        return operatorCheck;
    }

    public void setOperatorCheck(int operatorCheck) {
        this.operatorCheck = operatorCheck;
    }
}

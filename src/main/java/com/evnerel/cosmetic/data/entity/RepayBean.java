/*
 * Holds one repayment calculation as BigDecimal amounts plus the current date as an integer; every
 * field is a plain getter and setter pair with no checks, so unset amounts stay null and nowDate
 * stays 0.
 */
package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

public class RepayBean {
    /**
     * BigDecimal keeps these amounts as exact decimal values, so adding or subtracting them gives
     * no binary rounding error.
     */
    private BigDecimal repayAmount;//还款总本息和
    private BigDecimal currentInterest;//当期利息
    private BigDecimal currentInstallment;//当期剩余本金
    private BigDecimal currentCaptial;//当期本金
    private BigDecimal creditAmount;//白条金额
    /**
     * Packing the date as yyyyMMdd fits in an int and makes numeric order match calendar order, so
     * an earlier day gives a smaller value.
     */
    private int nowDate;//当前时间转换为数字形式，格式：yyyyMMdd

    public BigDecimal getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(BigDecimal repayAmount) {
        this.repayAmount = repayAmount;
    }

    public BigDecimal getCurrentInterest() {
        return currentInterest;
    }

    public void setCurrentInterest(BigDecimal currentInterest) {
        this.currentInterest = currentInterest;
    }

    public BigDecimal getCurrentInstallment() {
        return currentInstallment;
    }

    public void setCurrentInstallment(BigDecimal currentInstallment) {
        this.currentInstallment = currentInstallment;
    }

    public BigDecimal getCurrentCaptial() {
        return currentCaptial;
    }

    public void setCurrentCaptial(BigDecimal currentCaptial) {
        this.currentCaptial = currentCaptial;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    public int getNowDate() {
        return nowDate;
    }

    public void setNowDate(int nowDate) {
        this.nowDate = nowDate;
    }
}

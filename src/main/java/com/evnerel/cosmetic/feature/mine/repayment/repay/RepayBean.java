/*
 * Holds the figures of one repayment bill as returned for RepayPresenter.getRepayInfo, in plain
 * float fields with getters and setters. RepayActivity reads the amount to pay, the capital, the
 * interest and the installment from it to fill its labels.
 */
package com.evnerel.cosmetic.feature.mine.repayment.repay;

public class RepayBean {

    /**
     * Total amount due; it is both displayed and sent to the payment dialog.
     */
    private float repayAmount;
    private float currentInterest;
    private float currentInstallment;
    private float currentCaptial;
    private int nowDate;


    public float getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(float repayAmount) {
        this.repayAmount = repayAmount;
    }

    public float getCurrentInterest() {
        return currentInterest;
    }

    public void setCurrentInterest(float currentInterest) {
        this.currentInterest = currentInterest;
    }

    public float getCurrentInstallment() {
        return currentInstallment;
    }

    public void setCurrentInstallment(float currentInstallment) {
        this.currentInstallment = currentInstallment;
    }

    public float getCurrentCaptial() {
        return currentCaptial;
    }

    public void setCurrentCaptial(float currentCaptial) {
        this.currentCaptial = currentCaptial;
    }

    public int getNowDate() {
        return nowDate;
    }

    public void setNowDate(int nowDate) {
        this.nowDate = nowDate;
    }
}

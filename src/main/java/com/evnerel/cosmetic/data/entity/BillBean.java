/*
 * Bill summary holding an int date value, two BigDecimal totals and a list of per-bill entries,
 * each a BillInfoBean. Every member is a plain field with a getter and setter, and none applies a
 * default or validation. Any BigDecimal, String or list left unset reads as null, while ints and
 * booleans read as 0 or false. Each BillInfoBean records a bill's identifiers and state codes,
 * plus total, current and paid figures for the installment, amount, capital and interest.
 */
package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class BillBean {

    /**
     * Held as an int rather than a date type, so any conversion happens wherever it is read.
     */
    private int nowDate;
    /**
     * Summary-level interest, kept apart from each entry's own totalInterest field of the same
     * name.
     */
    private BigDecimal totalInterest;
    private BigDecimal repayAmount;
    /**
     * Null unless set, so callers must tell a missing list apart from an empty one.
     */
    private List<BillInfoBean> billInfo;

    public int getNowDate() {
        return nowDate;
    }

    public void setNowDate(int nowDate) {
        this.nowDate = nowDate;
    }

    public BigDecimal getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(BigDecimal totalInterest) {
        this.totalInterest = totalInterest;
    }

    public BigDecimal getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(BigDecimal repayAmount) {
        this.repayAmount = repayAmount;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this bean.
     */
    public List<BillInfoBean> getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(List<BillInfoBean> billInfo) {
        this.billInfo = billInfo;
    }

    /**
     * Static nested type, so it can be built without any BillBean.
     */
    public static class BillInfoBean {

        /**
         * Primitive ids read 0 when absent, and callers cannot tell that apart from a real 0.
         */
        private int id;
        private String billSn;
        private int userId;
        /**
         * Amounts are BigDecimal to keep exact decimals; each is null until set, with no zero
         * fallback like the one in AuthStatusBean.getMoney.
         */
        private BigDecimal instalmentsAmount;
        /**
         * Installment, amount, capital and interest each come as a total, current and paid triple,
         * and the bean does not check that the parts add up.
         */
        private BigDecimal currentInstallment;
        private BigDecimal paidInstallment;
        private BigDecimal totalAmount;
        private BigDecimal currentAmount;
        private BigDecimal paidAmount;
        /**
         * Kept as raw text; nothing here parses it or checks its format.
         */
        private String addTime;
        /**
         * billType and billState are bare int codes, with no constants or checks in this class.
         */
        private int billType;
        private int billState;
        /**
         * installmentPers and repayingPer are independent ints, and nothing keeps repayingPer
         * within installmentPers.
         */
        private int installmentPers;
        private int repayingPer;
        private BigDecimal totalCapital;
        private BigDecimal currentCapital;
        private BigDecimal paidCapital;
        private BigDecimal totalInterest;
        private BigDecimal currentInterest;
        private BigDecimal paidInterest;
        /**
         * overrideAmount stands alone and is not part of any total, current and paid triple.
         */
        private BigDecimal overrideAmount;
        /**
         * A String, unlike the BigDecimal amounts around it, so no numeric handling applies.
         */
        private String repayment;
        /**
         * An int, so it reads 0 when absent.
         */
        private int overdueDays;
        private String distributionState;
        private String distributerId;
        /**
         * A plain flag; entries with it set are still held and returned like any other.
         */
        private boolean deleted;
        /**
         * Stored as given; nothing in this class reads or increments it.
         */
        private int version;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBillSn() {
            return billSn;
        }

        public void setBillSn(String billSn) {
            this.billSn = billSn;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public BigDecimal getInstalmentsAmount() {
            return instalmentsAmount;
        }

        public void setInstalmentsAmount(BigDecimal instalmentsAmount) {
            this.instalmentsAmount = instalmentsAmount;
        }

        public BigDecimal getCurrentInstallment() {
            return currentInstallment;
        }

        public void setCurrentInstallment(BigDecimal currentInstallment) {
            this.currentInstallment = currentInstallment;
        }

        public BigDecimal getPaidInstallment() {
            return paidInstallment;
        }

        public void setPaidInstallment(BigDecimal paidInstallment) {
            this.paidInstallment = paidInstallment;
        }

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
        }

        public BigDecimal getCurrentAmount() {
            return currentAmount;
        }

        public void setCurrentAmount(BigDecimal currentAmount) {
            this.currentAmount = currentAmount;
        }

        public BigDecimal getPaidAmount() {
            return paidAmount;
        }

        public void setPaidAmount(BigDecimal paidAmount) {
            this.paidAmount = paidAmount;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getBillType() {
            return billType;
        }

        public void setBillType(int billType) {
            this.billType = billType;
        }

        public int getBillState() {
            return billState;
        }

        public void setBillState(int billState) {
            this.billState = billState;
        }

        public int getInstallmentPers() {
            return installmentPers;
        }

        public void setInstallmentPers(int installmentPers) {
            this.installmentPers = installmentPers;
        }

        public int getRepayingPer() {
            return repayingPer;
        }

        public void setRepayingPer(int repayingPer) {
            this.repayingPer = repayingPer;
        }

        public BigDecimal getTotalCapital() {
            return totalCapital;
        }

        public void setTotalCapital(BigDecimal totalCapital) {
            this.totalCapital = totalCapital;
        }

        public BigDecimal getCurrentCapital() {
            return currentCapital;
        }

        public void setCurrentCapital(BigDecimal currentCapital) {
            this.currentCapital = currentCapital;
        }

        public BigDecimal getPaidCapital() {
            return paidCapital;
        }

        public void setPaidCapital(BigDecimal paidCapital) {
            this.paidCapital = paidCapital;
        }

        public BigDecimal getTotalInterest() {
            return totalInterest;
        }

        public void setTotalInterest(BigDecimal totalInterest) {
            this.totalInterest = totalInterest;
        }

        public BigDecimal getCurrentInterest() {
            return currentInterest;
        }

        public void setCurrentInterest(BigDecimal currentInterest) {
            this.currentInterest = currentInterest;
        }

        public BigDecimal getPaidInterest() {
            return paidInterest;
        }

        public void setPaidInterest(BigDecimal paidInterest) {
            this.paidInterest = paidInterest;
        }

        public BigDecimal getOverrideAmount() {
            return overrideAmount;
        }

        public void setOverrideAmount(BigDecimal overrideAmount) {
            this.overrideAmount = overrideAmount;
        }

        public String getRepayment() {
            return repayment;
        }

        public void setRepayment(String repayment) {
            this.repayment = repayment;
        }

        public int getOverdueDays() {
            return overdueDays;
        }

        public void setOverdueDays(int overdueDays) {
            this.overdueDays = overdueDays;
        }

        public String getDistributionState() {
            return distributionState;
        }

        public void setDistributionState(String distributionState) {
            this.distributionState = distributionState;
        }

        public String getDistributerId() {
            return distributerId;
        }

        public void setDistributerId(String distributerId) {
            this.distributerId = distributerId;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public int getVersion() {
            return version;
        }

        /**
         * Like every setter here, this stores the value unchecked, so a negative version passes
         * through.
         */
        public void setVersion(int version) {
            this.version = version;
        }
    }
}

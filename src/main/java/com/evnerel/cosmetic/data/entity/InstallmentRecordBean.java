/*
 * Holds a count and a list of bill groups, nested three levels: InstallmentRecordBean holds
 * BillInfoBean groups, and each group pairs a date string with its BillsBean entries. Every class
 * is a plain mutable holder; nothing is computed or checked, and values only pass through the
 * setters and getters. Unlike InstallmentDetailsBean it does not implement Parcelable, so it
 * cannot be written to an Android Parcel as it stands.
 */
package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class InstallmentRecordBean {

    /**
     * Stored separately from billInfo and never derived from it; nothing here ties it to the
     * list's size, so the two can disagree.
     */
    private int count;
    /**
     * Null until set; the getter returns this list itself, not a copy, so callers share and can
     * change it.
     */
    private List<BillInfoBean> billInfo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<BillInfoBean> getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(List<BillInfoBean> billInfo) {
        this.billInfo = billInfo;
    }

    /**
     * Static nested, so a group can be created without an enclosing InstallmentRecordBean
     * instance.
     */
    public static class BillInfoBean {

        /**
         * Kept as an unparsed String; no format is checked here.
         */
        private String date;
        /**
         * Null until set, and shared with callers because the getter returns the stored list
         * itself.
         */
        private List<BillsBean> bills;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<BillsBean> getBills() {
            return bills;
        }

        public void setBills(List<BillsBean> bills) {
            this.bills = bills;
        }

        /**
         * Static nested like its parent group class, so it can be created on its own; it holds one
         * bill's fields with no logic between them.
         */
        public static class BillsBean {

            /**
             * Primitive fields read 0 or false when unset while object fields stay null, so
             * callers reading the BigDecimal amounts must expect null.
             */
            private int id;
            private String billSn;
            private String billVersion;
            private int userId;
            /**
             * BigDecimal keeps exact decimal digits; compare values with compareTo, since equals
             * also compares scale, so 1.0 and 1.00 are not equal under equals.
             */
            private BigDecimal instalmentsAmount;
            private BigDecimal currentInstallment;
            private BigDecimal paidInstallment;
            private BigDecimal totalAmount;
            private BigDecimal currentAmount;
            private BigDecimal paidAmount;
            /**
             * Held as an unparsed String, like the other date and time values in these classes.
             */
            private String addTime;
            /**
             * billType, billState, installmentPers and repayingPer are plain ints with no range
             * check; any int can be stored.
             */
            private int billType;
            private int billState;
            private int installmentPers;
            private int repayingPer;
            private BigDecimal totalCapital;
            private BigDecimal currentCapital;
            private BigDecimal paidCapital;
            private BigDecimal totalInterest;
            private BigDecimal currentInterest;
            private BigDecimal paidInterest;
            private BigDecimal overdueRate;
            private BigDecimal overrideAmount;
            /**
             * repayment, distributionState and distributerId are Strings, so they carry whatever
             * text was set without any check or parsing.
             */
            private String repayment;
            private String distributionState;
            private String distributerId;
            /**
             * false until set; nothing in this class reads it to filter bills.
             */
            private boolean deleted;
            private int version;
            /**
             * Its accessors are spelled getAgingamount and setAgingamount with a lower-case a,
             * unlike this field's name.
             */
            private BigDecimal agingAmount;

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

            public String getBillVersion() {
                return billVersion;
            }

            public void setBillVersion(String billVersion) {
                this.billVersion = billVersion;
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

            public BigDecimal getOverdueRate() {
                return overdueRate;
            }

            public void setOverdueRate(BigDecimal overdueRate) {
                this.overdueRate = overdueRate;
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

            public void setVersion(int version) {
                this.version = version;
            }

            /**
             * Callers, and anything that resolves properties by accessor name, must use this
             * lower-case spelling, not getAgingAmount.
             */
            public BigDecimal getAgingamount() {
                return agingAmount;
            }

            public void setAgingamount(BigDecimal agingAmount) {
                this.agingAmount = agingAmount;
            }
        }
    }
}

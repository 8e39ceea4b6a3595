/*
 * Holds one bill record as a flat set of fields, each with a plain getter and setter and no logic
 * of its own. Values go in and come out unchanged. No setter checks, converts or rejects input, so
 * null, negative or mismatched amounts are stored exactly as given. Money sits in BigDecimal
 * fields while overdueRate is a double, and times are kept as strings, so any parsing or
 * arithmetic is left to the caller.
 */
package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

/**
 * No constructor is declared, so the implicit no-argument one leaves every int at 0 and deleted at
 * false. It also leaves every reference field, including each BigDecimal amount, at null until its
 * setter runs.
 */
public class BillQueryNextBean{

        private int id;
        private String billSn;
        private String billVersion;
        private int userId;
        /**
         * Nothing here ties this value to totalAmount or currentAmount, so keeping them consistent
         * is up to whoever fills the bean.
         */
        private BigDecimal instalmentsAmount;
        /**
         * currentInstallment and paidInstallment are plain ints with no bound against
         * installmentPers, so a count above the number of periods is accepted as is.
         */
        private int currentInstallment;
        private int paidInstallment;
        /**
         * Total, current and paid amounts are independent fields, and none is derived from the
         * others. A totalAmount of 300.00 and a paidAmount of 100.00 give a currentAmount of
         * 200.00 only if the source sets it that way.
         */
        private BigDecimal totalAmount;
        private BigDecimal currentAmount;
        private BigDecimal paidAmount;
        /**
         * Kept as text, so no date parsing or time-zone handling happens here, and the format is
         * whatever the setter received.
         */
        private String addTime;
        /**
         * billType and billState are bare ints with no enum or range check, so an unknown code is
         * kept without complaint.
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
        private BigDecimal overrideAmount;
        /**
         * Unlike the money fields this is a double, so it defaults to 0.0 and carries binary
         * floating-point rounding instead of BigDecimal's exact decimal digits.
         */
        private double overdueRate;
        private String repayment;
        private String distributionState;
        private String distributerId;
        /**
         * Defaults to false, and its getter uses the isDeleted boolean form rather than
         * getDeleted.
         */
        private boolean deleted;
        /**
         * No method here increments this value; setVersion simply overwrites it.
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

        /**
         * Returns the stored reference itself. BigDecimal is immutable, so a caller holding it
         * cannot change this bean through it, but the result is null when the field was never set.
         */
        public BigDecimal getInstalmentsAmount() {
            return instalmentsAmount;
        }

        public void setInstalmentsAmount(BigDecimal instalmentsAmount) {
            this.instalmentsAmount = instalmentsAmount;
        }

        public int getCurrentInstallment() {
            return currentInstallment;
        }

        public void setCurrentInstallment(int currentInstallment) {
            this.currentInstallment = currentInstallment;
        }

        public int getPaidInstallment() {
            return paidInstallment;
        }

        public void setPaidInstallment(int paidInstallment) {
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

        public double getOverdueRate() {
            return overdueRate;
        }

        public void setOverdueRate(double overdueRate) {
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
}

/*
 * Holds one bill's summary together with its per-period instalment rows, as plain mutable data
 * with one getter and one setter per field. The outer object only pairs a BillInfoBean with a list
 * of BillInstalmentBean. Its setters store the references they receive without checking or copying
 * them, so the getters hand back those same objects. The nested BillInfoBean keeps money as
 * BigDecimal, counts and codes as int, and times as String. Beyond storing values it does one
 * thing: getAgingAmount never returns null. It is not Parcelable, unlike the same-named class
 * nested in BillQueryDetailBean, so code cannot pass one where the other is expected.
 */
package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class BillDetailBean {
    /**
     * Null until setBillInfo is called; nothing in this class creates a default object.
     */
    private BillInfoBean billInfo;
    /**
     * Stored and returned by reference, so if a caller changes the list after setting it,
     * getInstalmentDetailsList shows the change; the value may also be null.
     */
    private List<BillInstalmentBean> instalmentDetailsList;

    public BillInfoBean getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(BillInfoBean billInfo) {
        this.billInfo = billInfo;
    }

    public List<BillInstalmentBean> getInstalmentDetailsList() {
        return instalmentDetailsList;
    }

    public void setInstalmentDetailsList(List<BillInstalmentBean> instalmentDetailsList) {
        this.instalmentDetailsList = instalmentDetailsList;
    }

    /**
     * Static, so it can be created without an outer instance. It shares its simple name with
     * BillQueryDetailBean.BillInfoBean, so the import decides which type code gets. This one keeps
     * repayingPer as an int where that one uses BigDecimal, and it has fields such as overdueRate
     * and repayType that the other lacks.
     */
    public static class BillInfoBean {

        /**
         * Like the other int fields, this reads 0 when never set, so a zero id or state cannot be
         * told apart from a value that was never supplied.
         */
        private int id;
        private String billSn;
        private String billVersion;
        private int userId;
        /**
         * Read through getAgingAmount, the only getter in this class that puts a value in place of
         * null.
         */
        private BigDecimal agingAmount;
        private BigDecimal instalmentsAmount;
        private int currentInstallment;
        private int paidInstallment;
        private BigDecimal totalAmount;
        private BigDecimal currentAmount;
        private BigDecimal paidAmount;
        private String addTime;
        private int billType;
        private int billState;
        private int installmentPers;
        private int repayingPer;
        private BigDecimal installmentFee;
        private String installmentTime;
        private BigDecimal totalCapital;
        private BigDecimal currentCapital;
        private BigDecimal paidCapital;
        private BigDecimal totalInterest;
        private BigDecimal currentInterest;
        private BigDecimal paidInterest;
        /**
         * A primitive double, so it reads 0.0 when unset, whereas the BigDecimal amounts around it
         * read null.
         */
        private double overdueRate;
        private BigDecimal overrideAmount;
        private String repayment;
        private String actualRepayment;
        private int overdueDays;
        private int repayType;
        private String payId;
        private String distributionState;
        private String distributerId;
        /**
         * Reads false until setDeleted(true) is called; its getter uses the is- prefix for a
         * boolean property.
         */
        private boolean deleted;
        private int version;
        /**
         * 超支金额
         */
        private BigDecimal creditAmount;

        public void setCreditAmount(BigDecimal creditAmount) {
            this.creditAmount = creditAmount;
        }

        public BigDecimal getCreditAmount() {
            return creditAmount;
        }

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

        public BigDecimal getAgingAmount() {
            // When the field is null, this returns a fresh BigDecimal built from the double 0.0,
            // which has value 0 and scale 0, so a missing amount reads as zero. Comparing that
            // zero with a stored 0.00 through compareTo gives 0, but equals gives false because
            // the scales differ. A stored value such as 12.50 is returned unchanged, and the field
            // itself stays null after the call.
            return agingAmount == null ? new BigDecimal(0.0) : agingAmount;
        }

        /**
         * Accepts null; the getter, not the setter, supplies the zero.
         */
        public void setAgingAmount(BigDecimal agingAmount) {
            this.agingAmount = agingAmount;
        }

        public BigDecimal getInstalmentsAmount() {
            // Unlike getAgingAmount, this getter and the other BigDecimal getters return null when
            // the field was never set, so callers must check for null before doing arithmetic.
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
            // addTime and installmentTime are kept as raw strings; nothing here parses them or
            // checks their format.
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

        public BigDecimal getInstallmentFee() {
            return installmentFee;
        }

        public void setInstallmentFee(BigDecimal installmentFee) {
            this.installmentFee = installmentFee;
        }

        public String getInstallmentTime() {
            return installmentTime;
        }

        public void setInstallmentTime(String installmentTime) {
            this.installmentTime = installmentTime;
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

        public String getActualRepayment() {
            return actualRepayment;
        }

        public void setActualRepayment(String actualRepayment) {
            this.actualRepayment = actualRepayment;
        }

        public int getOverdueDays() {
            return overdueDays;
        }

        public void setOverdueDays(int overdueDays) {
            this.overdueDays = overdueDays;
        }

        public int getRepayType() {
            return repayType;
        }

        public void setRepayType(int repayType) {
            this.repayType = repayType;
        }

        public String getPayId() {
            return payId;
        }

        public void setPayId(String payId) {
            this.payId = payId;
        }

        public String getDistributionState() {
            return distributionState;
        }

        public void setDistributionState(String distributionState) {
            // A String, unlike billState and the other int codes, so it reads null rather than 0
            // when unset.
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
            // Stored as given; nothing in this class compares or increments it.
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}

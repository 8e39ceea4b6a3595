/*
 * Carries the result of a bill query: a button mode, a list of overdue bills, one bill for the
 * current month, the instalment rows and an amount to pay. The outer class only stores these by
 * reference and is not itself Parcelable, even though its nested BillInfoBean is. So single bills
 * can be sent between Android components, but the whole result cannot travel that way.
 * BillInfoBean writes its fields to a Parcel in one fixed order, and its Parcel constructor reads
 * them back in that same order; that sequence, not the order the fields are declared in, must be
 * kept in step. InstalmentInfoBean exposes getters only.
 */
package com.evnerel.cosmetic.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class BillQueryDetailBean {

    private int buttonType;//0不可点，1还款，2收单还款
    /**
     * May be null or empty; nothing here supplies a default list.
     */
    private List<BillInfoBean> overdeuBills;//逾期账单
    private BillInfoBean thisMonthInfo;//当月账单
    private List<BillInstalmentBean> instalmentDetailsList;//分期账单
    /**
     * Null when never set; unlike BillDetailBean.BillInfoBean.getAgingAmount, nothing here puts a
     * zero in its place.
     */
    private BigDecimal payAmount;//还款金额

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public List<BillInfoBean> getOverdeuBills() {
        return overdeuBills;
    }

    public void setOverdeuBills(List<BillInfoBean> overdeuBills) {
        this.overdeuBills = overdeuBills;
    }

    public BillInfoBean getThisMonthInfo() {
        return thisMonthInfo;
    }

    public void setThisMonthInfo(BillInfoBean thisMonthInfo) {
        this.thisMonthInfo = thisMonthInfo;
    }

    public List<BillInstalmentBean> getInstalmentDetailsList() {
        return instalmentDetailsList;
    }

    public void setInstalmentDetailsList(List<BillInstalmentBean> instalmentDetailsList) {
        this.instalmentDetailsList = instalmentDetailsList;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * A different type from BillDetailBean.BillInfoBean despite the shared simple name. It
     * implements Parcelable, keeps repayingPer as BigDecimal, and has fewer fields, with no
     * overdueRate, repayType or installmentTime.
     */
    public static class BillInfoBean implements Parcelable {

        private int id;
        private String billSn;
        private String billVersion;
        private int userId;
        private BigDecimal instalmentsAmount;
        private BigDecimal totalAmount;
        private BigDecimal currentAmount;
        private BigDecimal paidAmount;
        private BigDecimal agingAmount;
        private String addTime;
        private int billType;
        private int billState;
        private int installmentPers;
        /**
         * A BigDecimal here, so it is parcelled with writeSerializable, whereas BillDetailBean
         * keeps it as an int.
         */
        private BigDecimal repayingPer;
        private BigDecimal totalCapital;
        private BigDecimal currentCapital;
        private BigDecimal paidCapital;
        private BigDecimal totalInterest;
        private BigDecimal currentInterest;
        private BigDecimal paidInterest;
        private BigDecimal overrideAmount;
        private int overdueDays;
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

        /**
         * Returns null when unset; no zero is put in its place.
         */
        public BigDecimal getAgingAmount() {
            return agingAmount;
        }

        public void setAgingAmount(BigDecimal agingAmount) {
            this.agingAmount = agingAmount;
        }

        public int getOverdueDays() {
            return overdueDays;
        }

        public void setOverdueDays(int overdueDays) {
            this.overdueDays = overdueDays;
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

        public BigDecimal getInstalmentsAmount() {
            return instalmentsAmount;
        }

        public void setInstalmentsAmount(BigDecimal instalmentsAmount) {
            this.instalmentsAmount = instalmentsAmount;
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

        public BigDecimal getRepayingPer() {
            return repayingPer;
        }

        public void setRepayingPer(BigDecimal repayingPer) {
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
         * Declared after the accessors but still parcelled. Where a field is declared has no
         * effect on the Parcel layout; only the order of writes and reads does.
         */
        private String repayment;

        @Override
        public int describeContents() {
            // 0 means the parcel holds no special contents such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order differs from the field declaration order: creditAmount and
            // agingAmount follow paidAmount, and overdueDays comes right after installmentPers.
            // The Parcel constructor follows this same sequence, so a new field must be written
            // and read at the same position in both methods.
            dest.writeInt(this.id);
            dest.writeString(this.billSn);
            dest.writeString(this.billVersion);
            dest.writeInt(this.userId);
            dest.writeSerializable(this.instalmentsAmount);
            dest.writeSerializable(this.totalAmount);
            dest.writeSerializable(this.currentAmount);
            dest.writeSerializable(this.paidAmount);
            dest.writeSerializable(this.creditAmount);
            dest.writeSerializable(this.agingAmount);
            dest.writeString(this.addTime);
            dest.writeInt(this.billType);
            dest.writeInt(this.billState);
            dest.writeInt(this.installmentPers);
            dest.writeInt(this.overdueDays);
            dest.writeSerializable(this.repayingPer);
            dest.writeSerializable(this.totalCapital);
            dest.writeSerializable(this.currentCapital);
            dest.writeSerializable(this.paidCapital);
            dest.writeSerializable(this.totalInterest);
            dest.writeSerializable(this.currentInterest);
            dest.writeSerializable(this.paidInterest);
            dest.writeSerializable(this.overrideAmount);
            dest.writeString(this.repayment);
            // One byte carries the boolean: true writes 1, and the reader treats any non-zero byte
            // as true.
            dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
            dest.writeInt(this.version);
        }

        /**
         * For building an object with setters; the Parcel constructor exists for CREATOR.
         */
        public BillInfoBean() {
        }

        /**
         * Mirrors writeToParcel step by step. If the two drift apart, every later field is read
         * from the wrong bytes. For example, a BigDecimal write added before addTime without a
         * matching read would make addTime and every field after it wrong.
         */
        protected BillInfoBean(Parcel in) {
            this.id = in.readInt();
            this.billSn = in.readString();
            this.billVersion = in.readString();
            this.userId = in.readInt();
            this.instalmentsAmount = (BigDecimal) in.readSerializable();
            this.totalAmount = (BigDecimal) in.readSerializable();
            this.currentAmount = (BigDecimal) in.readSerializable();
            this.paidAmount = (BigDecimal) in.readSerializable();
            this.creditAmount = (BigDecimal) in.readSerializable();
            this.agingAmount = (BigDecimal) in.readSerializable();
            this.addTime = in.readString();
            this.billType = in.readInt();
            this.billState = in.readInt();
            this.installmentPers = in.readInt();
            this.overdueDays = in.readInt();
            // Uses readSerializable to match the writeSerializable for this BigDecimal field;
            // using readInt here would misalign every field after it.
            this.repayingPer = (BigDecimal) in.readSerializable();
            this.totalCapital = (BigDecimal) in.readSerializable();
            this.currentCapital = (BigDecimal) in.readSerializable();
            this.paidCapital = (BigDecimal) in.readSerializable();
            this.totalInterest = (BigDecimal) in.readSerializable();
            this.currentInterest = (BigDecimal) in.readSerializable();
            this.paidInterest = (BigDecimal) in.readSerializable();
            this.overrideAmount = (BigDecimal) in.readSerializable();
            this.repayment = in.readString();
            this.deleted = in.readByte() != 0;
            this.version = in.readInt();
        }

        /**
         * Android finds this public static CREATOR field to rebuild single BillInfoBean objects,
         * and arrays of them, from a Parcel.
         */
        public static final Creator<BillInfoBean> CREATOR = new Creator<BillInfoBean>() {
            @Override
            public BillInfoBean createFromParcel(Parcel source) {
                return new BillInfoBean(source);
            }

            @Override
            public BillInfoBean[] newArray(int size) {
                // Creates an array of nulls of the given size for the Parcel to fill.
                return new BillInfoBean[size];
            }
        };
    }

    /**
     * One instalment period as the older bill query pages show it. The same JSON keys as
     * BillInstalmentBean, of which only these are read.
     */
    public static class InstalmentInfoBean {

        /**
         * No setter or constructor assigns these fields, so they keep their defaults (null, 0,
         * 0.0) unless something writes the private fields directly, such as reflection.
         */
        private String billSn;
        private int nper;
        private int totalPeriods;
        private double repayTotalamount;

        public String getBillSn() {
            return billSn;
        }

        public int getNper() {
            // Returned as stored; nothing checks that nper lies between 1 and totalPeriods.
            return nper;
        }

        public int getTotalPeriods() {
            return totalPeriods;
        }

        /**
         * Returns a primitive, so an unset amount reads as 0.0 rather than null, unlike the
         * BigDecimal amounts in BillInfoBean.
         */
        public double getRepayTotalamount() {
            return repayTotalamount;
        }
    }
}

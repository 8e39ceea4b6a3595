/*
 * Holds one installment record with its list of per-period InstalmentInfoBean entries, and lets
 * both be flattened into and rebuilt from an Android Parcel. Values enter through the setters or
 * the Parcel constructor and leave through the getters or writeToParcel. The outer writeToParcel
 * writes its scalar fields and then the list through writeTypedList, which calls each entry's own
 * writeToParcel. The outer Parcel constructor reads the same fields back in the same order and
 * rebuilds the list through InstalmentInfoBean.CREATOR. A Parcel carries no field names, so the
 * write and read sequences of both classes must stay in lockstep.
 */
package com.evnerel.cosmetic.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Implements Parcelable so a whole record, nested list included, can be written and rebuilt; the
 * CREATOR field near the end is what the platform looks up to rebuild it.
 */
public class InstallmentDetailsBean implements Parcelable{

    /**
     * Primitive fields start at 0 and object fields at null until a setter or the Parcel
     * constructor fills them.
     */
    private int leftPer;
    /**
     * Amounts are BigDecimal so decimal values keep their exact digits; because BigDecimal is
     * Serializable they travel through the Parcel with writeSerializable, not a primitive write.
     */
    private BigDecimal payAmount;
    private int state;
    private BigDecimal instalmentAmount;
    private BigDecimal instalmentFee;
    private int instalmentPer;
    private String addTime;
    /**
     * After a Parcel round trip this is the ArrayList built by createTypedArrayList, whatever List
     * type was set before writing.
     */
    private List<InstalmentInfoBean> instalmentInfo;

    public int getLeftPer() {
        return leftPer;
    }

    public void setLeftPer(int leftPer) {
        this.leftPer = leftPer;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BigDecimal getInstalmentAmount() {
        return instalmentAmount;
    }

    public void setInstalmentAmount(BigDecimal instalmentAmount) {
        this.instalmentAmount = instalmentAmount;
    }

    public BigDecimal getInstalmentFee() {
        return instalmentFee;
    }

    public void setInstalmentFee(BigDecimal instalmentFee) {
        this.instalmentFee = instalmentFee;
    }

    public int getInstalmentPer() {
        return instalmentPer;
    }

    public void setInstalmentPer(int instalmentPer) {
        this.instalmentPer = instalmentPer;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean.
     */
    public List<InstalmentInfoBean> getInstalmentInfo() {
        return instalmentInfo;
    }

    public void setInstalmentInfo(List<InstalmentInfoBean> instalmentInfo) {
        this.instalmentInfo = instalmentInfo;
    }

    /**
     * Static nested, so CREATOR can construct it without an outer instance; it has its own Parcel
     * round trip, used once per element of the outer list.
     */
    public static class InstalmentInfoBean implements Parcelable{

        private int id;
        private String billSn;
        private String bleongBillSn;
        private BigDecimal repayTotalamount;
        private BigDecimal totalAmount;
        private BigDecimal installmentFee;
        private BigDecimal perAmount;
        private BigDecimal perCapital;
        private BigDecimal perInterest;
        private String repaymentDate;
        private int nper;
        private int totalPeriods;
        private int paymentState;
        private BigDecimal overdueAmount;
        private int overdueDays;
        private int userId;
        private String addTime;
        /**
         * Crosses the Parcel as a single byte, since the code below has no boolean write and uses
         * writeByte instead.
         */
        private boolean deleted;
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

        public String getBleongBillSn() {
            return bleongBillSn;
        }

        public void setBleongBillSn(String bleongBillSn) {
            this.bleongBillSn = bleongBillSn;
        }

        public BigDecimal getRepayTotalamount() {
            return repayTotalamount;
        }

        public void setRepayTotalamount(BigDecimal repayTotalamount) {
            this.repayTotalamount = repayTotalamount;
        }

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
        }

        public BigDecimal getInstallmentFee() {
            return installmentFee;
        }

        public void setInstallmentFee(BigDecimal installmentFee) {
            this.installmentFee = installmentFee;
        }

        public BigDecimal getPerAmount() {
            return perAmount;
        }

        public void setPerAmount(BigDecimal perAmount) {
            this.perAmount = perAmount;
        }

        public BigDecimal getPerCapital() {
            return perCapital;
        }

        public void setPerCapital(BigDecimal perCapital) {
            this.perCapital = perCapital;
        }

        public BigDecimal getPerInterest() {
            return perInterest;
        }

        public void setPerInterest(BigDecimal perInterest) {
            this.perInterest = perInterest;
        }

        public String getRepaymentDate() {
            return repaymentDate;
        }

        public void setRepaymentDate(String repaymentDate) {
            this.repaymentDate = repaymentDate;
        }

        public int getNper() {
            return nper;
        }

        public void setNper(int nper) {
            this.nper = nper;
        }

        public int getTotalPeriods() {
            return totalPeriods;
        }

        public void setTotalPeriods(int totalPeriods) {
            this.totalPeriods = totalPeriods;
        }

        public int getPaymentState() {
            return paymentState;
        }

        public void setPaymentState(int paymentState) {
            this.paymentState = paymentState;
        }

        public BigDecimal getOverdueAmount() {
            return overdueAmount;
        }

        public void setOverdueAmount(BigDecimal overdueAmount) {
            this.overdueAmount = overdueAmount;
        }

        public int getOverdueDays() {
            return overdueDays;
        }

        public void setOverdueDays(int overdueDays) {
            this.overdueDays = overdueDays;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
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
         * Leaves every field at its default; callers fill it through the setters.
         */
        public InstalmentInfoBean() {
        }

        @Override
        public int describeContents() {
            // 0 means none of the written fields is a file descriptor or other special object the
            // Parcel must track.
            return 0;
        }

        /**
         * Writes the fields in a fixed order that the Parcel constructor reads back one for one:
         * ints with writeInt, Strings with writeString, BigDecimals with writeSerializable.
         * Adding, removing or reordering a field here without the same change in the constructor
         * shifts every later read onto the wrong bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.billSn);
            dest.writeString(this.bleongBillSn);
            dest.writeSerializable(this.repayTotalamount);
            dest.writeSerializable(this.totalAmount);
            dest.writeSerializable(this.installmentFee);
            dest.writeSerializable(this.perAmount);
            dest.writeSerializable(this.perCapital);
            dest.writeSerializable(this.perInterest);
            dest.writeString(this.repaymentDate);
            dest.writeInt(this.nper);
            dest.writeInt(this.totalPeriods);
            dest.writeInt(this.paymentState);
            dest.writeSerializable(this.overdueAmount);
            dest.writeInt(this.overdueDays);
            dest.writeInt(this.userId);
            dest.writeString(this.addTime);
            // true becomes byte 1 and false byte 0.
            dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
            dest.writeInt(this.version);
        }

        /**
         * Must read exactly what writeToParcel wrote, in the same order and with the matching read
         * call for each type; it is protected so outside code rebuilds instances through CREATOR.
         */
        protected InstalmentInfoBean(Parcel in) {
            this.id = in.readInt();
            this.billSn = in.readString();
            this.bleongBillSn = in.readString();
            // readSerializable returns a Serializable, so each BigDecimal needs this cast; the
            // cast holds only because the writer put a BigDecimal at this same position.
            this.repayTotalamount = (BigDecimal) in.readSerializable();
            this.totalAmount = (BigDecimal) in.readSerializable();
            this.installmentFee = (BigDecimal) in.readSerializable();
            this.perAmount = (BigDecimal) in.readSerializable();
            this.perCapital = (BigDecimal) in.readSerializable();
            this.perInterest = (BigDecimal) in.readSerializable();
            this.repaymentDate = in.readString();
            this.nper = in.readInt();
            this.totalPeriods = in.readInt();
            this.paymentState = in.readInt();
            this.overdueAmount = (BigDecimal) in.readSerializable();
            this.overdueDays = in.readInt();
            this.userId = in.readInt();
            this.addTime = in.readString();
            // Any non-zero byte reads as true; for example a stored true was written as 1, and 1
            // != 0 gives true again.
            this.deleted = in.readByte() != 0;
            this.version = in.readInt();
        }

        /**
         * The platform finds this by the exact name CREATOR, so it must stay public static final;
         * the outer Parcel constructor also hands it to createTypedArrayList to rebuild each list
         * entry.
         */
        public static final Parcelable.Creator<InstalmentInfoBean> CREATOR = new Parcelable.Creator<InstalmentInfoBean>() {
            @Override
            public InstalmentInfoBean createFromParcel(Parcel source) {
                return new InstalmentInfoBean(source);
            }

            @Override
            public InstalmentInfoBean[] newArray(int size) {
                // Returns an array of the requested size holding only nulls, which the Parcel code
                // then fills.
                return new InstalmentInfoBean[size];
            }
        };
    }

    /**
     * Leaves every field at its default for filling through the setters.
     */
    public InstallmentDetailsBean() {
    }

    @Override
    public int describeContents() {
        // 0 because no written field is a file descriptor or other special object.
        return 0;
    }

    /**
     * Writes the seven scalar fields first and the list last, matching the read order of the
     * constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.leftPer);
        dest.writeSerializable(this.payAmount);
        dest.writeInt(this.state);
        dest.writeSerializable(this.instalmentAmount);
        dest.writeSerializable(this.instalmentFee);
        dest.writeInt(this.instalmentPer);
        dest.writeString(this.addTime);
        // writeTypedList records the list and calls writeToParcel on each InstalmentInfoBean, so
        // the nested class's field order is also part of this record's layout.
        dest.writeTypedList(this.instalmentInfo);
    }

    /**
     * Reads back in writeToParcel's order; a mismatch in type or position leaves fields with wrong
     * values or makes a cast fail.
     */
    protected InstallmentDetailsBean(Parcel in) {
        this.leftPer = in.readInt();
        this.payAmount = (BigDecimal) in.readSerializable();
        this.state = in.readInt();
        this.instalmentAmount = (BigDecimal) in.readSerializable();
        this.instalmentFee = (BigDecimal) in.readSerializable();
        this.instalmentPer = in.readInt();
        this.addTime = in.readString();
        // Rebuilds each entry through InstalmentInfoBean.CREATOR; it is read last because the list
        // was written last.
        this.instalmentInfo = in.createTypedArrayList(InstalmentInfoBean.CREATOR);
    }

    /**
     * Looked up by the platform under the exact name CREATOR, so it must stay public static final.
     */
    public static final Parcelable.Creator<InstallmentDetailsBean> CREATOR = new Parcelable.Creator<InstallmentDetailsBean>() {
        @Override
        public InstallmentDetailsBean createFromParcel(Parcel source) {
            return new InstallmentDetailsBean(source);
        }

        @Override
        public InstallmentDetailsBean[] newArray(int size) {
            return new InstallmentDetailsBean[size];
        }
    };
}

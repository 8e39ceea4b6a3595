/*
 * Models a bill history in three nested levels: a count with a list of date groups, where each
 * group holds a date string and its bills. Only the innermost BillsBean implements Parcelable, so
 * a single bill can be written into an Android Parcel while the outer levels cannot. BillsBean's
 * writeToParcel and its Parcel constructor must handle the same fields in the same order with
 * matching types. A Parcel is a positional stream with no field names, so a mismatch shifts every
 * later value.
 */
package com.evnerel.cosmetic.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class HistoryBillBean {

    /**
     * Stored as given. Nothing ties it to billInfo.size() or to the number of bills across the
     * groups.
     */
    private int count;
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
     * Groups bills under one date string, and the date is not parsed here.
     */
    public static class BillInfoBean {

        private String date;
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
         * Keeps the same 22 fields in two forms: JavaBean accessors for ordinary use, and a Parcel
         * encoding written by writeToParcel and read back by the protected constructor through
         * CREATOR.
         */
        public static class BillsBean implements Parcelable {

            private int id;
            private String billSn;
            private String billVersion;
            private int userId;
            private BigDecimal totalAmount;
            private BigDecimal currentAmount;
            private BigDecimal paidAmount;
            private String addTime;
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
            private String repayment;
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
             * Returns the shared BigDecimal, which is immutable, or null if it was never set or
             * was parceled as null.
             */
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
             * Declaring the Parcel constructor removes the implicit default one. This public
             * no-argument constructor keeps new BillsBean() and reflective instantiation working.
             */
            public BillsBean() {
            }


            /**
             * Returns 0 because none of the written values is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all 22 fields in declaration order. The Parcel constructor reads them back in
             * exactly this order, so adding, removing or reordering a field here needs the same
             * change there, or every later value is read from the wrong slot.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                // writeString accepts null and readString returns null for it, so an unset string
                // survives the round trip as null.
                dest.writeString(this.billSn);
                dest.writeString(this.billVersion);
                dest.writeInt(this.userId);
                // BigDecimal has no dedicated Parcel method, so each amount goes through Java
                // serialization. A null amount is written as null and comes back as null.
                dest.writeSerializable(this.totalAmount);
                dest.writeSerializable(this.currentAmount);
                dest.writeSerializable(this.paidAmount);
                dest.writeString(this.addTime);
                dest.writeInt(this.billType);
                dest.writeInt(this.billState);
                dest.writeInt(this.installmentPers);
                dest.writeInt(this.repayingPer);
                dest.writeSerializable(this.totalCapital);
                dest.writeSerializable(this.currentCapital);
                dest.writeSerializable(this.paidCapital);
                dest.writeSerializable(this.totalInterest);
                dest.writeSerializable(this.currentInterest);
                dest.writeSerializable(this.paidInterest);
                dest.writeSerializable(this.overrideAmount);
                dest.writeString(this.repayment);
                // The flag goes out as one byte, 1 for true and 0 for false.
                dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
                dest.writeInt(this.version);
            }

            /**
             * Called by CREATOR to rebuild a bill. Each read must match the type and position of
             * the corresponding write in writeToParcel.
             */
            protected BillsBean(Parcel in) {
                this.id = in.readInt();
                this.billSn = in.readString();
                this.billVersion = in.readString();
                this.userId = in.readInt();
                // The cast relies on this slot holding a BigDecimal written by writeSerializable.
                // If the order were out of step, the cast would throw ClassCastException.
                this.totalAmount = (BigDecimal) in.readSerializable();
                this.currentAmount = (BigDecimal) in.readSerializable();
                this.paidAmount = (BigDecimal) in.readSerializable();
                this.addTime = in.readString();
                this.billType = in.readInt();
                this.billState = in.readInt();
                this.installmentPers = in.readInt();
                this.repayingPer = in.readInt();
                this.totalCapital = (BigDecimal) in.readSerializable();
                this.currentCapital = (BigDecimal) in.readSerializable();
                this.paidCapital = (BigDecimal) in.readSerializable();
                this.totalInterest = (BigDecimal) in.readSerializable();
                this.currentInterest = (BigDecimal) in.readSerializable();
                this.paidInterest = (BigDecimal) in.readSerializable();
                this.overrideAmount = (BigDecimal) in.readSerializable();
                this.repayment = in.readString();
                // Any nonzero byte reads as true, so the 1/0 encoding from writeToParcel
                // round-trips exactly.
                this.deleted = in.readByte() != 0;
                this.version = in.readInt();
            }

            /**
             * Android finds this public static field by the name CREATOR to rebuild bills from a
             * Parcel. Creator resolves to Parcelable.Creator because the class implements
             * Parcelable.
             */
            public static final Creator<BillsBean> CREATOR = new Creator<BillsBean>() {
                @Override
                public BillsBean createFromParcel(Parcel source) {
                    return new BillsBean(source);
                }

                @Override
                public BillsBean[] newArray(int size) {
                    // Returns an array of the requested size with every slot null, for the
                    // framework to fill when reading typed arrays.
                    return new BillsBean[size];
                }
            };
        }
    }
}

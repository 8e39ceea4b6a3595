/*
 * Models a repayment list response: a wrapper around a list of bill entries, where each entry can
 * be written to and rebuilt from an Android Parcel so it can travel in Intents or Bundles.
 * writeToParcel and the Parcel constructor walk the fields in the same order, and CREATOR is what
 * the platform calls to rebuild entries or allocate arrays of them. The wrapper itself is not
 * Parcelable; only the entries are.
 */
package com.evnerel.cosmetic.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class RepaymentListBean {

    /**
     * Stays null until set, so readers should expect null as well as an empty list.
     */
    private List<WhiteInfoBean> whiteInfo;

    public List<WhiteInfoBean> getWhiteInfo() {
        return whiteInfo;
    }

    public void setWhiteInfo(List<WhiteInfoBean> whiteInfo) {
        this.whiteInfo = whiteInfo;
    }

    /**
     * Amounts and times are kept as strings as received, while repaymentDate is a java.util.Date,
     * which is why it takes the Serializable path when parcelled.
     */
    public static class WhiteInfoBean implements Parcelable {
        private int id;
        private String orderSn;
        private String whitebillSn;
        private int userId;
        private String userName;
        private String whiteAmount;
        private String actualCapital;
        private int delayDays;
        private int billState;
        private Date repaymentDate;
        private String overdueVue;
        private String addTime;
        private String effectiveTime;
        private String updateTime;
        private String actualAmount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getWhitebillSn() {
            return whitebillSn;
        }

        public void setWhitebillSn(String whitebillSn) {
            this.whitebillSn = whitebillSn;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWhiteAmount() {
            return whiteAmount;
        }

        public void setWhiteAmount(String whiteAmount) {
            this.whiteAmount = whiteAmount;
        }

        public String getActualCapital() {
            return actualCapital;
        }

        public void setActualCapital(String actualCapital) {
            this.actualCapital = actualCapital;
        }

        public int getDelayDays() {
            return delayDays;
        }

        public void setDelayDays(int delayDays) {
            this.delayDays = delayDays;
        }

        public int getBillState() {
            return billState;
        }

        public void setBillState(int billState) {
            this.billState = billState;
        }

        public Date getRepaymentDate() {
            return repaymentDate;
        }

        public void setRepaymentDate(Date repaymentDate) {
            this.repaymentDate = repaymentDate;
        }

        public String getOverdueVue() {
            return overdueVue;
        }

        public void setOverdueVue(String overdueVue) {
            this.overdueVue = overdueVue;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(String effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getActualAmount() {
            return actualAmount;
        }

        public void setActualAmount(String actualAmount) {
            this.actualAmount = actualAmount;
        }

        /**
         * Zero tells the platform that the parcelled form holds no file descriptors, which fits
         * since only ints, strings and a serialized Date are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A Parcel has no field names, so the order here is the format: adding, removing or
         * reordering a field without the same change in the Parcel constructor shifts every later
         * read onto the wrong value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.orderSn);
            dest.writeString(this.whitebillSn);
            dest.writeInt(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.whiteAmount);
            dest.writeString(this.actualCapital);
            dest.writeInt(this.delayDays);
            dest.writeInt(this.billState);
            // Date is not a Parcel primitive, so it goes through Java serialization, which costs
            // more space and time than the writes around it.
            dest.writeSerializable(this.repaymentDate);
            dest.writeString(this.overdueVue);
            dest.writeString(this.addTime);
            dest.writeString(this.effectiveTime);
            dest.writeString(this.updateTime);
            dest.writeString(this.actualAmount);
        }

        /**
         * Reads in exactly the sequence writeToParcel wrote; being protected, outside code
         * rebuilds entries through CREATOR while subclasses can still chain to it.
         */
        protected WhiteInfoBean(Parcel in) {
            this.id = in.readInt();
            this.orderSn = in.readString();
            this.whitebillSn = in.readString();
            this.userId = in.readInt();
            this.userName = in.readString();
            this.whiteAmount = in.readString();
            this.actualCapital = in.readString();
            this.delayDays = in.readInt();
            this.billState = in.readInt();
            // The cast expects the Date written as the tenth value; if the two orders drift apart,
            // this cast or a later read returns misplaced data or throws.
            this.repaymentDate = (Date) in.readSerializable();
            this.overdueVue = in.readString();
            this.addTime = in.readString();
            this.effectiveTime = in.readString();
            this.updateTime = in.readString();
            this.actualAmount = in.readString();
        }

        /**
         * Android looks up this public static field by name to unparcel entries, for example when
         * an Intent extra holding a list of them is read back.
         */
        public static final Parcelable.Creator<WhiteInfoBean> CREATOR = new Parcelable.Creator<WhiteInfoBean>() {
            @Override
            public WhiteInfoBean createFromParcel(Parcel source) {
                return new WhiteInfoBean(source);
            }

            @Override
            public WhiteInfoBean[] newArray(int size) {
                // Only allocates the array; its slots start as null until the platform fills them.
                return new WhiteInfoBean[size];
            }
        };
    }
}

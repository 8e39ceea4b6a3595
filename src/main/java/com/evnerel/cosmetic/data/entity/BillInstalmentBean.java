/*
 * Represents one instalment period of a bill, and Android components can pass it to each other as
 * a Parcelable. An instance gets its values in one of two ways: through the setters after the
 * no-argument constructor, or, on the receiving side, through CREATOR. CREATOR calls the Parcel
 * constructor, which reads the values back in the exact order writeToParcel wrote them. That
 * shared order is the contract between the two methods: a field added, removed or moved in one
 * must change the same way in the other. Per-period money is held as double, except overdueAmount,
 * a BigDecimal sent as a Serializable.
 */
package com.evnerel.cosmetic.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class BillInstalmentBean implements Parcelable {

    private int id;
    private String billSn;
    private String bleongBillSn;
    private double repayTotalamount;
    private double totalAmount;
    private double installmentFee;
    private double perAmount;
    private double perCapital;
    private int perInterest;
    private String repaymentDate;
    private int nper;
    private int totalPeriods;
    private int paymentState;
    private BigDecimal overdueAmount;
    private int overdueDays;
    private int userId;
    private String addTime;
    private boolean deleted;
    private int version;


    /**
     * Without this, the protected Parcel constructor would be the only constructor; objects made
     * here are filled through the setters.
     */
    public BillInstalmentBean() {
    }

    /**
     * Protected, so subclasses, the package and CREATOR can build from a Parcel. Each read must
     * match the type and position of its write, since a Parcel stores no field names.
     */
    protected BillInstalmentBean(Parcel in) {
        id = in.readInt();
        billSn = in.readString();
        bleongBillSn = in.readString();
        repayTotalamount = in.readDouble();
        totalAmount = in.readDouble();
        installmentFee = in.readDouble();
        perAmount = in.readDouble();
        perCapital = in.readDouble();
        // Read as int because writeToParcel writes perInterest with writeInt; reading it as a
        // double would shift every value after it.
        perInterest = in.readInt();
        repaymentDate = in.readString();
        nper = in.readInt();
        totalPeriods = in.readInt();
        paymentState = in.readInt();
        // BigDecimal is Serializable, so it travels as a serialized object rather than as a
        // primitive, and the cast restores its type.
        overdueAmount = (BigDecimal) in.readSerializable();
        overdueDays = in.readInt();
        userId = in.readInt();
        addTime = in.readString();
        // The boolean travels as one byte: true is written as 1, which reads back as 1 != 0, so
        // true; a 0 reads back as false.
        deleted = in.readByte() != 0;
        version = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild single objects and arrays
     * of this type from a Parcel.
     */
    public static final Creator<BillInstalmentBean> CREATOR = new Creator<BillInstalmentBean>() {
        @Override
        public BillInstalmentBean createFromParcel(Parcel in) {
            return new BillInstalmentBean(in);
        }

        @Override
        public BillInstalmentBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel then fills.
            return new BillInstalmentBean[size];
        }
    };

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

    public double getRepayTotalamount() {
        return repayTotalamount;
    }

    public void setRepayTotalamount(double repayTotalamount) {
        this.repayTotalamount = repayTotalamount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getInstallmentFee() {
        return installmentFee;
    }

    public void setInstallmentFee(double installmentFee) {
        this.installmentFee = installmentFee;
    }

    public double getPerAmount() {
        return perAmount;
    }

    public void setPerAmount(double perAmount) {
        this.perAmount = perAmount;
    }

    public double getPerCapital() {
        return perCapital;
    }

    public void setPerCapital(double perCapital) {
        this.perCapital = perCapital;
    }

    public int getPerInterest() {
        return perInterest;
    }

    public void setPerInterest(int perInterest) {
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

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below must match the Parcel constructor. For example, swapping billSn and
        // bleongBillSn here alone would quietly exchange the two strings on the receiving side.
        dest.writeInt(id);
        dest.writeString(billSn);
        dest.writeString(bleongBillSn);
        // writeDouble keeps all the bits of the value, so a double such as 99.9 comes back as
        // exactly the same double.
        dest.writeDouble(repayTotalamount);
        dest.writeDouble(totalAmount);
        dest.writeDouble(installmentFee);
        dest.writeDouble(perAmount);
        dest.writeDouble(perCapital);
        dest.writeInt(perInterest);
        dest.writeString(repaymentDate);
        dest.writeInt(nper);
        dest.writeInt(totalPeriods);
        dest.writeInt(paymentState);
        dest.writeSerializable(overdueAmount);
        dest.writeInt(overdueDays);
        dest.writeInt(userId);
        dest.writeString(addTime);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeInt(version);
    }
}

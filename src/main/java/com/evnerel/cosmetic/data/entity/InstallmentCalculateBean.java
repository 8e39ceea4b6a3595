/*
 * Holds an instalment calculation: an overall instalment amount, the current interest and current
 * installment, and a list of options. Each option carries a period number, a checked flag and its
 * schedule rows. The checked flag has a setter, so callers can mark the chosen option, but nothing
 * here keeps only one option checked.
 */
package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class InstallmentCalculateBean {

    /**
     * The field name starts with a capital letter while the accessors read getInstalmentAmount and
     * setInstalmentAmount. Anything that maps by field name sees the capitalised name.
     */
    private BigDecimal InstalmentAmount;
    private BigDecimal currentInterest;
    /**
     * This is a BigDecimal here, whereas BillQueryNextBean holds a field of the same name as an
     * int.
     */
    private BigDecimal currentInstallment;
    private List<InstalmentInfoBean> instalmentInfo;

    public BigDecimal getCurrentInterest() {
        return currentInterest;
    }

    public void setCurrentInterest(BigDecimal currentInterest) {
        this.currentInterest = currentInterest;
    }

    public BigDecimal getCurrentInstallment() {
        return currentInstallment;
    }

    public void setCurrentInstallment(BigDecimal currentInstallment) {
        this.currentInstallment = currentInstallment;
    }

    public BigDecimal getInstalmentAmount() {
        return InstalmentAmount;
    }

    public void setInstalmentAmount(BigDecimal InstalmentAmount) {
        this.InstalmentAmount = InstalmentAmount;
    }

    public List<InstalmentInfoBean> getInstalmentInfo() {
        return instalmentInfo;
    }

    public void setInstalmentInfo(List<InstalmentInfoBean> instalmentInfo) {
        this.instalmentInfo = instalmentInfo;
    }

    public static class InstalmentInfoBean {

        private int nper;
        /**
         * Defaults to false and is read through getChecked. setChecked changes only this option,
         * so clearing the other options is left to the caller.
         */
        private boolean checked;

        private List<InstalmentDetailsBean> instalmentDetails;

        public int getNper() {
            return nper;
        }

        public void setNper(int nper) {
            this.nper = nper;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean getChecked() {
            return checked;
        }

        public List<InstalmentDetailsBean> getInstalmentDetails() {
            return instalmentDetails;
        }

        public void setInstalmentDetails(List<InstalmentDetailsBean> instalmentDetails) {
            this.instalmentDetails = instalmentDetails;
        }

        /**
         * Each row holds one period's figures. nper and totalPeriods are independent ints, with no
         * check that nper lies between 1 and totalPeriods.
         */
        public static class InstalmentDetailsBean {

            private String billSn;
            /**
             * The total, fee and per-period amounts are stored separately, and perAmount is not
             * computed here. A perCapital of 100.00 and a perInterest of 5.00 give a perAmount of
             * 105.00 only if the source supplied that value.
             */
            private BigDecimal totalAmount;
            private BigDecimal installmentFee;
            private BigDecimal perAmount;
            private BigDecimal perCapital;
            private BigDecimal perInterest;
            /**
             * repaymentDate and addTime stay as unparsed strings in whatever format they were set
             * with.
             */
            private String repaymentDate;
            private int nper;
            private int totalPeriods;
            private String addTime;

            public String getBillSn() {
                return billSn;
            }

            public void setBillSn(String billSn) {
                this.billSn = billSn;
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

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }
        }
    }
}

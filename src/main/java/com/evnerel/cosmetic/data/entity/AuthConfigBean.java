/*
 * Groups eleven verification items, each held as a CheckBean with two integer settings, basic and
 * display. Every field has a plain getter and setter with no defaults. A check that was never set
 * stays null, so callers must test for null before reading its flags. A CheckBean's ints read 0
 * when they were not set.
 */
package com.evnerel.cosmetic.data.entity;

public class AuthConfigBean {

    /**
     * Each check is its own CheckBean reference, so two checks share flags only if the same object
     * is set into both.
     */
    private CheckBean livingCheck;

    private CheckBean personalInfoCheck;

    private CheckBean zmScoreCheck;

    private CheckBean huabeiCheck;

    private CheckBean bankCardCheck;

    private CheckBean operatorCheck;

    private CheckBean creditCardCheck;

    private CheckBean depositCardCheck;

    private CheckBean socialSecurityCheck;

    private CheckBean educationCheck;

    private CheckBean houseFundCheck;

    /**
     * Getters return the stored reference rather than a copy, so changes made through it show up
     * in this bean.
     */
    public CheckBean getLivingCheck() {
        return livingCheck;
    }

    public void setLivingCheck(CheckBean livingCheck) {
        this.livingCheck = livingCheck;
    }

    public CheckBean getPersonalInfoCheck() {
        return personalInfoCheck;
    }

    public void setPersonalInfoCheck(CheckBean personalInfoCheck) {
        this.personalInfoCheck = personalInfoCheck;
    }

    public CheckBean getZmScoreCheck() {
        return zmScoreCheck;
    }

    public void setZmScoreCheck(CheckBean zmScoreCheck) {
        this.zmScoreCheck = zmScoreCheck;
    }

    public CheckBean getHuabeiCheck() {
        return huabeiCheck;
    }

    public void setHuabeiCheck(CheckBean huabeiCheck) {
        this.huabeiCheck = huabeiCheck;
    }

    public CheckBean getBankCardCheck() {
        return bankCardCheck;
    }

    public void setBankCardCheck(CheckBean bankCardCheck) {
        this.bankCardCheck = bankCardCheck;
    }

    public CheckBean getOperatorCheck() {
        return operatorCheck;
    }

    public void setOperatorCheck(CheckBean operatorCheck) {
        this.operatorCheck = operatorCheck;
    }

    public CheckBean getCreditCardCheck() {
        return creditCardCheck;
    }

    public void setCreditCardCheck(CheckBean creditCardCheck) {
        this.creditCardCheck = creditCardCheck;
    }

    public CheckBean getDepositCardCheck() {
        return depositCardCheck;
    }

    public void setDepositCardCheck(CheckBean depositCardCheck) {
        this.depositCardCheck = depositCardCheck;
    }

    public CheckBean getSocialSecurityCheck() {
        return socialSecurityCheck;
    }

    public void setSocialSecurityCheck(CheckBean socialSecurityCheck) {
        this.socialSecurityCheck = socialSecurityCheck;
    }

    public CheckBean getEducationCheck() {
        return educationCheck;
    }

    public void setEducationCheck(CheckBean educationCheck) {
        this.educationCheck = educationCheck;
    }

    public CheckBean getHouseFundCheck() {
        return houseFundCheck;
    }

    public void setHouseFundCheck(CheckBean houseFundCheck) {
        this.houseFundCheck = houseFundCheck;
    }

    /**
     * Static nested class, so it can be created without an outer AuthConfigBean.
     */
    public static class CheckBean {
        /**
         * Primitive, so it reads 0 when never set; no range is enforced, and any int is stored as
         * given.
         */
        private int basic;
        /**
         * Same rules as basic: defaults to 0 and is stored without checks.
         */
        private int display;

        public int getBasic() {
            return basic;
        }

        public void setBasic(int basic) {
            this.basic = basic;
        }

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }
    }
}

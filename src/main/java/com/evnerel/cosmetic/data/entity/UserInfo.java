package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

/**
 * The logged-in user. An empty one stands for "not logged in".
 */
public class UserInfo {

    private int id;
    private String mobile;
    private String nickname;
    private String avatarUrl;
    /**
     * True when the user has a credit line (pay later); false shows the unopened page.
     */
    private boolean credit;
    /**
     * May be null.
     */
    private BigDecimal creditLine;
    /**
     * Unused part of the credit line.
     */
    private BigDecimal restLine;
    /**
     * 0 for a new user.
     */
    private int newUser;
    private String name;
    private String idNo;
    private int certification;
    private String company;
    private String email;
    private String income;
    private String profession;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isCredit() {
        return credit;
    }

    public void setCredit(boolean credit) {
        this.credit = credit;
    }

    public BigDecimal getCreditLine() {
        return creditLine;
    }

    public void setCreditLine(BigDecimal creditLine) {
        this.creditLine = creditLine;
    }

    public BigDecimal getRestLine() {
        return restLine;
    }

    public int getNewUser() {
        return newUser;
    }

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public String getIncome() {
        return income;
    }

    public String getProfession() {
        return profession;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}

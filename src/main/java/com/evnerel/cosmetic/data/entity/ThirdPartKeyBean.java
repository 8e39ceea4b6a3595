/*
 * Holds two string values, moxieKey and youdunKey, with plain getters and setters; both are null
 * until set.
 */
package com.evnerel.cosmetic.data.entity;

public class ThirdPartKeyBean {
    private String moxieKey;
    private String youdunKey;

    public String getYoudunKey() {
        return youdunKey;
    }

    public void setYoudunKey(String youdunKey) {
        this.youdunKey = youdunKey;
    }

    public String getMoxieKey() {
        return moxieKey;
    }

    public void setMoxieKey(String moxieKey) {
        this.moxieKey = moxieKey;
    }
}

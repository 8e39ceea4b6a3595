/*
 * Response holder with a single string field, resData, exposed through a getter and setter.
 */
package com.evnerel.cosmetic.data.entity;

public class AliPayResp {

    private String resData;

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }
}

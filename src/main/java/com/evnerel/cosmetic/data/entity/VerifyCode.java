package com.evnerel.cosmetic.data.entity;

/**
 * Reply of the request that sends an SMS code.
 */
public class VerifyCode {

    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }
}

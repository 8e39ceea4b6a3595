package com.evnerel.cosmetic.data.entity;

/**
 * User data for the customer service chat.
 */
public class QiyuData {

    private String userIdMask;
    /**
     * The user data as a JSON string, passed on as it is.
     */
    private String userInfo;

    public String getUserIdMask() {
        return userIdMask;
    }

    public String getUserInfo() {
        return userInfo;
    }
}

/*
 * Carries a login result: a UserInfo, a token string and a passwordEmpty flag, each tied to its
 * JSON key by Gson's @SerializedName.
 */
package com.evnerel.cosmetic.data.entity;

import com.google.gson.annotations.SerializedName;

public class LoginResult {

    /**
     * The annotation fixes the JSON key, so renaming a Java field does not change the key Gson
     * reads.
     */
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @SerializedName("token")
    private String token;
    @SerializedName("passwordEmpty")
    private boolean passwordEmpty;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isPasswordEmpty() {
        return passwordEmpty;
    }

    public void setPasswordEmpty(boolean passwordEmpty) {
        this.passwordEmpty = passwordEmpty;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

package com.evnerel.cosmetic.data.entity;

/**
 * Parameters of a WeChat payment, copied into the pay request of the WeChat SDK.
 */
public class WeChatPayResp {

    private String partnerId;
    /**
     * The prepay id.
     */
    private String prepareId;
    /**
     * The package value ("package" is a Java keyword).
     */
    private String wxPackage;
    private String nonceStr;
    private String timestamp;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepareId() {
        return prepareId;
    }

    public String getWxPackage() {
        return wxPackage;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

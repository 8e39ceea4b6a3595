package com.evnerel.cosmetic.data.event;

/**
 * 微信支付结果事件
 */
public class WxPayResultEvent {
    /**
     * The WeChat pay response's error code: 0 is success, -1 an error, -2 cancelled by the user.
     */
    private int errorCode;

    public WxPayResultEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

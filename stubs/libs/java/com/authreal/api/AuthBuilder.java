// Stand-in for the Udcredit face-authentication SDK (com.authreal.api): not served by any reachable registry; no face scan behind it.
package com.authreal.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One authentication order: order id, the tenant's key, the URL the service notifies, and the
 * listener for the result. No face scan exists behind this stand-in: faceAuth reports on the
 * main thread that the parameters are incomplete or that the service is not available.
 */
public class AuthBuilder {

    static final String RET_PARAMS_MISSING = "900001";
    static final String RET_UNAVAILABLE = "900002";

    private final String orderId;
    private final String key;
    private final String notifyUrl;
    private final OnResultListener listener;

    public AuthBuilder(String orderId, String key, String notifyUrl, OnResultListener listener) {
        this.orderId = orderId;
        this.key = key;
        this.notifyUrl = notifyUrl;
        this.listener = listener;
    }

    public void faceAuth(final Activity activity) {
        final String result;
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(key)) {
            result = result(RET_PARAMS_MISSING, "认证参数不完整");
        } else {
            result = result(RET_UNAVAILABLE, "人脸认证服务不可用");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !activity.isFinishing()) {
                    listener.onResult(result);
                }
            }
        });
    }

    private String result(String code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret_code", code);
            json.put("ret_msg", message);
            json.put("no_order", orderId);
            json.put("url_notify", notifyUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}

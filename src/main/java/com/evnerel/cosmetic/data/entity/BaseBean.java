package com.evnerel.cosmetic.data.entity;

import com.google.gson.JsonObject;

/**
 * Reply of the requests that carry no typed payload: a result code, a message for the user and the
 * raw payload object. The type parameter only lets callers write BaseBean<Object>; the payload
 * stays a JsonObject so that the raw type still hands back a JsonObject.
 */
public class BaseBean<T> {

    /**
     * 0 is success.
     */
    private int code;
    private String message;
    /**
     * Raw payload; callers parse what they need out of it. May be null.
     */
    private JsonObject data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }
}

package com.evnerel.cosmetic.data.remote.converter;

import java.io.IOException;

/**
 * The server answered, but its reply reports a failure: the code and message of the reply.
 * An IOException, so that Retrofit's converters may throw it.
 */
public class ApiException extends IOException {
    private final int errorCode;
    private final String errorMsg;

    public ApiException(int errorCode, String errorMsg) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

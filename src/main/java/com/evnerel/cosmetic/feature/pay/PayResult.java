package com.evnerel.cosmetic.feature.pay;

import java.util.Map;

/**
 * The result map of an Alipay payment. resultStatus "9000" is success, "6001" cancelled by the
 * user, "6002" a network error.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

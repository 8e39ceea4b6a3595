package com.evnerel.cosmetic.utils.qiyu;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signature of the customer-service profile request.
 */
public class SignUtil {
    private static final String APP_SECRET = "YOUR_QIYU_APP_SECRET";

    /**
     * MD5 (lower-case hex) of the request's JSON text followed by the app secret.
     */
    public static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((json + APP_SECRET).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}

package com.evnerel.cosmetic.utils;

/**
 * Hides private details for display.
 */
public class ProguardUtils {

    /**
     * Masks the middle of a phone number: "13812345678" gives "138****5678". Null gives "", and
     * numbers shorter than 7 characters are returned as they are.
     */
    public static String maskMobile(String mobile) {
        if (mobile == null) return "";
        if (mobile.length() < 7) return mobile;
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}

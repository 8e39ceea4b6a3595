package com.evnerel.cosmetic;

/**
 * Build settings that differ between builds.
 */
public class ConfigProvider {

    /**
     * Base URL of the shop server, ending with '/' (the service paths are relative to it). The
     * system property "shop.baseUrl" overrides the default, which points at this machine.
     */
    public static String getBaseUrl() {
        return System.getProperty("shop.baseUrl", "http://127.0.0.1:8080/");
    }

    /**
     * Whether this is the production build; this build is not.
     */
    public static boolean isProdBuild() {
        return false;
    }
}

package com.evnerel.cosmetic;

import android.net.Uri;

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
     * Where a web page is loaded from. The pages the app opens at fixed addresses are served by the
     * web server of the system property "shop.webUrl" (by default the shop server's "web/"), under
     * their host and path: "https://shop.example/pages/a.html" is loaded from
     * "&lt;web url&gt;shop.example/pages/a.html". Addresses already on either server are kept.
     */
    public static String getPageUrl(String url) {
        String web = System.getProperty("shop.webUrl", getBaseUrl() + "web/");
        String host = Uri.parse(url).getHost();
        if (host == null || url.startsWith(getBaseUrl()) || url.startsWith(web)) return url;
        return web + url.substring(url.indexOf(host));
    }

    /**
     * Whether this is the production build; this build is not.
     */
    public static boolean isProdBuild() {
        return false;
    }
}

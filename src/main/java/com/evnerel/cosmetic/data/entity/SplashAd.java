package com.evnerel.cosmetic.data.entity;

/**
 * The advertisement picture of the splash screen.
 */
public class SplashAd {

    private String url;

    public String getUrl() {
        return url;
    }
}

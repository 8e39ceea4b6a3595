package com.evnerel.cosmetic;

import android.os.Environment;

/**
 * Fixed settings of the app: special category ids and the addresses of the web pages it opens.
 */
public class Config {
    /**
     * Root category whose sub-items are brands: its items open brand pages instead of category
     * pages.
     */
    public static final long buildVariantCode = 9001L;
    /**
     * Home category that opens its own goods page instead of the normal category list.
     */
    public static final long specialCategoryId = 9002L;

    /**
     * Share link of a goods page; the goods id is appended.
     */
    public static final String sharePageUrl = "https://shop.example/share?id=";
    /**
     * Explanation of the installment rates.
     */
    public static final String ratesPageUrl = "https://shop.example/pages/rates.html";
    public static final String afterSalePageUrl = "https://shop.example/pages/after-sale.html";
    /**
     * Distribution (invite) page; the user's token is appended.
     */
    public static final String distributionPageUrl = "https://shop.example/pages/distribution.html?token=";
    public static final String customerServicePageUrl = "https://shop.example/pages/customer-service.html";
    /**
     * File the downloaded update APK is written to.
     */
    public static final String cosmeticApkPath = Environment.getExternalStorageDirectory().getPath()
            + "/Download/cosmetic.apk";
}

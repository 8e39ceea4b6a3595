package com.evnerel.cosmetic.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evnerel.cosmetic.App;

/**
 * The distribution channel of this build and the switches that depend on it. They are read from
 * the application's manifest meta-data: "CHANNEL" (default "official"), "HIDE_CREDIT" (this
 * channel shows no credit ("white note") features: entries, pay option, explanations) and
 * "IOS_A_CHANNEL" (the store-review variant of the goods page); both switches default to false.
 */
public class ChannelUtils {
    private static final String DEFAULT_CHANNEL = "official";

    public static final boolean hideCredit = metaData().getBoolean("HIDE_CREDIT", false);
    public static final boolean isIosAchannel = metaData().getBoolean("IOS_A_CHANNEL", false);
    /**
     * True while the store reviews the current version (set by the version check).
     */
    public static boolean auditMode;

    public static String getChannel() {
        String channel = metaData().getString("CHANNEL");
        return channel == null ? DEFAULT_CHANNEL : channel;
    }

    private static Bundle metaData() {
        App app = App.getInstance();
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? Bundle.EMPTY : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            return Bundle.EMPTY;
        }
    }
}

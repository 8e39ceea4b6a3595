package com.evnerel.cosmetic.data.entity;

/**
 * The latest app version.
 */
public class VersionBean {

    /**
     * E.g. "V1.2.3".
     */
    private String appVersion;
    /**
     * Store review flag; any value other than 1 may switch the app to audit mode.
     */
    private int audit;
    private String downloadUrl;
    /**
     * 1 when the update is forced.
     */
    private int forceUpdating;

    public String getAppVersion() {
        return appVersion;
    }

    public int getAudit() {
        return audit;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdating() {
        return forceUpdating;
    }
}

package com.evnerel.cosmetic.data.entity;

/**
 * One flash sale session.
 */
public class SecKillTime {

    /**
     * "yyyy-MM-dd HH:mm:ss"; sessions are sorted by it.
     */
    private String startTime;
    /**
     * Label shown on the session tab.
     */
    private String spikeTime;

    public String getStartTime() {
        return startTime;
    }

    public String getSpikeTime() {
        return spikeTime;
    }
}

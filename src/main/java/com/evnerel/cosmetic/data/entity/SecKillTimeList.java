/*
 * Wraps a list of SecKillTime entries; Gson fills it from the JSON key named list because of the
 * SerializedName annotation.
 */
package com.evnerel.cosmetic.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecKillTimeList {
    @SerializedName("list")
    private List<SecKillTime> secKillTimeList;

    public List<SecKillTime> getSecKillTimeList() {
        return secKillTimeList;
    }

    public void setSecKillTimeList(List<SecKillTime> secKillTimeList) {
        this.secKillTimeList = secKillTimeList;
    }
}

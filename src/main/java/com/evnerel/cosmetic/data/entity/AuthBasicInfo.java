package com.evnerel.cosmetic.data.entity;

/**
 * Real-name data of the user, used to prefill the bank card and operator authorisation.
 */
public class AuthBasicInfo {

    private String name;
    private String idNum;

    public String getName() {
        return name;
    }

    public String getIdNum() {
        return idNum;
    }
}

package com.evnerel.cosmetic.data.entity;

/**
 * One address with its region split into levels, as the address editor and the order confirmation
 * page need it.
 */
public class DetailAddressBean {

    private int id;
    /**
     * Name of the receiver.
     */
    private String name;
    private String mobile;
    /**
     * Street and house number.
     */
    private String address;
    private int provinceId;
    private int cityId;
    private int areaId;
    private int townId;
    private int districtId;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String townName;
    /**
     * The JSON key is "isDefault". Both isDefault() and the generated isIsDefault() read it.
     */
    private boolean isDefault;
    /**
     * Identity number of the receiver, needed for cross-border orders.
     */
    private String idNo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getTownId() {
        return townId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getTownName() {
        return townName;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public String getIdNo() {
        return idNo;
    }

    public boolean isDefault() {
        return isDefault;
    }
}

package com.evnerel.cosmetic.data.entity;

/**
 * One delivery address of the address list. The edit screen also builds one to report a saved
 * address back to the list.
 */
public class AddressBean {

    private int id;
    /**
     * Name of the receiver.
     */
    private String name;
    private String mobile;
    /**
     * Region names and street in one line.
     */
    private String detailedAddress;
    /**
     * The JSON key is "isDefault", so the generated getter reads isIsDefault().
     */
    private boolean isDefault;
    /**
     * Identity number of the receiver, needed for cross-border orders.
     */
    private String idNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getIdNo() {
        return idNo;
    }
}

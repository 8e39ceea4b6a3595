/*
 * Pairs an address id, held as a string, with the AddressBean for it. Nothing here keeps the two
 * in step.
 */
package com.evnerel.cosmetic.data.entity;

public class EditAddressSuccessBean {

    private String addressId;
    private AddressBean data;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public AddressBean getData() {
        return data;
    }

    public void setData(AddressBean data) {
        this.data = data;
    }
}

package com.evnerel.cosmetic.data.entity;

/**
 * Reply of the brand detail request.
 */
public class BrandDetail {

    private Brand brand;

    public Brand getBrand() {
        return brand;
    }
}

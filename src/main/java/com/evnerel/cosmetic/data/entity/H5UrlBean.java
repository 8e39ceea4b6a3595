package com.evnerel.cosmetic.data.entity;

/**
 * Reply of the promotion page address request. No screen of this version reads it, so no field is
 * mapped.
 */
public class H5UrlBean {
}

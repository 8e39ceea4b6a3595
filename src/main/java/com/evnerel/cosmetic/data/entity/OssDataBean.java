package com.evnerel.cosmetic.data.entity;

/**
 * Reply of the picture storage upload request. No screen of this version reads it, so no field is
 * mapped.
 */
public class OssDataBean {
}

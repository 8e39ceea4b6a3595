package com.evnerel.cosmetic.data.entity;

/**
 * Reply of the contact relation list request. The app reads nothing from it: the relation choices
 * are not shown by any screen of this version, so no field is mapped.
 */
public class AuthContactsTypeBean {
}

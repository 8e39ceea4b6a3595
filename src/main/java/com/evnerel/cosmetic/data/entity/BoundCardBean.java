package com.evnerel.cosmetic.data.entity;

/**
 * Reply of binding a bank card on the older card page. The page only learns that the binding
 * succeeded and reads nothing from it, so no field is mapped.
 */
public class BoundCardBean {
}

/*
 * Declares an empty OrderType class with no fields or methods.
 */
package com.evnerel.cosmetic.feature.order;

public class OrderType {
}

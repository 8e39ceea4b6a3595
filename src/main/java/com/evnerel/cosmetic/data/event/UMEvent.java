/*
 * Declares an empty class, so its instances carry no data at all.
 */
package com.evnerel.cosmetic.data.event;

public class UMEvent {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.evnerel.cosmetic;

public class xiaoshuo {
}

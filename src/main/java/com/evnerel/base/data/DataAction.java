/*
 * Declares an empty class with no fields and no methods.
 */
package com.evnerel.base.data;

public class DataAction {
}

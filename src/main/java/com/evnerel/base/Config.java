/*
 * Declares no members, so it holds no configuration values.
 */
package com.evnerel.base;

public class Config {
}

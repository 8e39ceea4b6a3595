/*
 * No-argument callback; ActivityToolbar uses it for lifecycle state listeners.
 */
package com.evnerel.base.interfaces;

public interface Notify {

    void run();
}

/*
 * Parameterless callback run when a registered event fires.
 */
package com.evnerel.cosmetic.base.interfaces;

public interface Notify {
    void run();
}

/*
 * Two no-argument callbacks, one for network start and one for network stop.
 */
package com.evnerel.base.interfaces;

public interface NetLife {

    void onNetStart();

    void onNetStop();
}

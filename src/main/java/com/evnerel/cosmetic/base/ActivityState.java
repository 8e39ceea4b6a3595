package com.evnerel.cosmetic.base;

/**
 * Lifecycle steps of an activity, in the order they happen.
 */
public enum ActivityState {
    UNINITIALIZED,
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}

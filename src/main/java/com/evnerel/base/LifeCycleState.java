package com.evnerel.base;

/**
 * Lifecycle steps of an activity, in the order they happen. ActivityT keys its listener lists by
 * {@link #order}.
 */
public enum LifeCycleState {
    UNINITIALIZED(0),
    CREATE(1),
    START(2),
    RESUME(3),
    PAUSE(4),
    STOP(5),
    DESTROY(6);

    public final int order;

    LifeCycleState(int order) {
        this.order = order;
    }
}

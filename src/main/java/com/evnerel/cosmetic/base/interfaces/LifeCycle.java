/*
 * Registry of Notify callbacks keyed by ActivityState, with an optional one-time flag, plus the
 * current state.
 */
package com.evnerel.cosmetic.base.interfaces;

import com.evnerel.cosmetic.base.ActivityState;

public interface LifeCycle {
    void register(ActivityState activityState, Notify notify, boolean isOneTime);

    void register(ActivityState activityState, Notify notify);

    void unRegister(ActivityState activityState, Notify notify);

    ActivityState getCurrentState();
}

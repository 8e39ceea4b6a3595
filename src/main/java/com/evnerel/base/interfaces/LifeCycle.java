/*
 * Lifecycle contract that dispatches an action with a typed parameter, registers Notify callbacks
 * for a given state (optionally with a replace flag), and reports the current state.
 */
package com.evnerel.base.interfaces;

import com.evnerel.base.DataAction;
import com.evnerel.base.LifeCycleState;

public interface LifeCycle {

    <T> void dispatchAction(DataAction dataAction, T param);

    void addStateListener(LifeCycleState state, Notify notify);

    void addStateListenerFlagged(LifeCycleState state, Notify notify, boolean replace);

    LifeCycleState getState();
}

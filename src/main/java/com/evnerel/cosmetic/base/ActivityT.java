/*
 * Dispatches Android lifecycle callbacks to listeners registered per ActivityState, so other
 * objects can hook into create, start, resume, pause, stop and destroy without subclassing.
 * Listeners are kept in a map from state to an ordered list. Each callback records the new state
 * in CurrentState and then runs that state's list in order. Registration normally happens in
 * initLifeCycle, which the constructor calls, so listeners can be queued while the state is still
 * UNINITIALIZED. On destroy the listeners run and then the whole map is dropped.
 */
package com.evnerel.cosmetic.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evnerel.cosmetic.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.base.interfaces.Notify;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 带有生命周期监听的Activity，可以任意在指定生命周期时候注册监听
 */

public abstract class ActivityT extends AppCompatActivity implements LifeCycle {

    /**
     * Stays UNINITIALIZED until onCreate. After onDestroy it stays DESTROY; nothing resets it.
     */
    protected ActivityState CurrentState = ActivityState.UNINITIALIZED;
    /**
     * Per-state listener lists, created lazily by register. The same listener may appear more than
     * once, and then it runs once per entry.
     */
    protected HashMap<ActivityState, ArrayList<Notify>> littles = new HashMap<>();

    public ActivityT() {
        // Runs inside the superclass constructor, before subclass field initializers, so
        // initLifeCycle must not rely on fields the subclass assigns at declaration.
        initLifeCycle();
    }

    protected abstract void initLifeCycle();

    public abstract View getRoot();

    @Override
    public ActivityState getCurrentState() {
        return CurrentState;
    }

    @Override
    public void register(ActivityState state, Notify l) {
        register(state, l, false);
    }

    @Override
    public void register(ActivityState state, Notify l, boolean first) {
        ArrayList<Notify> noties;
        if (littles.containsKey(state)) {
            noties = littles.get(state);
        } else {
            noties = new ArrayList<>();
            littles.put(state, noties);
        }
        // With first set, the listener goes ahead of all existing ones; for example [A, B] becomes
        // [L, A, B].
        if (first) {
            noties.add(0, l);
        } else {
            noties.add(l);
        }
    }

    @Override
    public void unRegister(ActivityState state, Notify l) {
        if (littles.containsKey(state)) {
            ArrayList<Notify> notifies = littles.get(state);
            // Removes only the first matching entry, so a listener registered twice keeps one
            // registration.
            notifies.remove(l);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE listeners run after super.onCreate. The other callbacks notify their listeners
        // before calling super.
        CurrentState = ActivityState.CREATE;
        if (littles.containsKey(ActivityState.CREATE)) {
            ArrayList<Notify> notifies = littles.get(ActivityState.CREATE);
            // A listener must not register or unregister for the state being notified, because
            // changing the ArrayList during this for-each throws ConcurrentModificationException.
            for (Notify notify : notifies) {
                notify.run();
            }
        }
    }

    @Override
    protected void onStart() {
        CurrentState = ActivityState.START;
        if (littles.containsKey(ActivityState.START)) {
            ArrayList<Notify> notifies = littles.get(ActivityState.START);
            for (Notify notify : notifies) {
                notify.run();
            }
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        CurrentState = ActivityState.RESUME;
        if (littles.containsKey(ActivityState.RESUME)) {
            ArrayList<Notify> notifies = littles.get(ActivityState.RESUME);
            for (Notify notify : notifies) {
                notify.run();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        CurrentState = ActivityState.PAUSE;
        if (littles.containsKey(ActivityState.PAUSE)) {
            ArrayList<Notify> notifies = littles.get(ActivityState.PAUSE);
            for (Notify notify : notifies) {
                notify.run();
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        CurrentState = ActivityState.STOP;
        if (littles.containsKey(ActivityState.STOP)) {
            ArrayList<Notify> notifies = littles.get(ActivityState.STOP);
            for (Notify notify : notifies) {
                notify.run();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CurrentState = ActivityState.DESTROY;
        if (littles.containsKey(ActivityState.DESTROY)) {
            ArrayList<Notify> notifies = littles.get(ActivityState.DESTROY);
            for (Notify notify : notifies) {
                notify.run();
            }
        }

        // Listeners are released only after they have run. littles is null from here on, so no
        // register call may follow onDestroy.
        if (littles != null) {
            littles.clear();
            littles = null;
        }

        super.onDestroy();
    }
}

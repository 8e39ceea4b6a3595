/*
 * Base activity that inflates a layout, caches its views by id, and runs registered Notify
 * listeners on each lifecycle step, keyed by LifeCycleState.order. Each lifecycle override stores
 * the new state and runs that state's listeners: after super in onCreate, before super in the
 * others. Events passed to bindEvents are kept by DataAction and registered with the DataControl
 * singleton, which calls dispatchAction back, and onDestroy unbinds them. startActivityForResult
 * drops a repeat launch of the same target made within a short window.
 */
package com.evnerel.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.utils.BindViewUtils;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class ActivityT extends AppCompatActivity implements IBaseView, LifeCycle {
    protected LifeCycleState lifeCycleState = LifeCycleState.UNINITIALIZED;
    protected SparseArray<LinkedList<Notify>> lifeCycleNotifies = new SparseArray<>();
    /**
     * One Event per DataAction; binding the same action again replaces its Event here.
     */
    protected HashMap<DataAction, Event> events = new HashMap<>();
    private View rootView;
    private SparseArray<View> viewCache;
    private String lastLaunchTarget;
    private long lastLaunchTime;

    @Override
    public LifeCycleState getState() {
        return lifeCycleState;
    }

    @Override
    public void addStateListener(LifeCycleState state, Notify listener) {
        addStateListenerFlagged(state, listener, false);
    }

    @Override
    public void addStateListenerFlagged(LifeCycleState state, Notify listener, boolean first) {
        LinkedList<Notify> notifies;
        if (lifeCycleNotifies.get(state.order) != null) {
            notifies = lifeCycleNotifies.get(state.order);
        } else {
            notifies = new LinkedList<>();
            lifeCycleNotifies.put(state.order, notifies);
        }

        if (first) {
            notifies.add(0, listener);
        } else {
            notifies.add(listener);
        }
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE listeners run after super.onCreate but before the layout is inflated, so they
        // cannot reach views yet.
        dispatchLifeCycle(lifeCycleState = LifeCycleState.CREATE);

        rootView = LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) getWindow().getDecorView(), false);
        viewCache = BindViewUtils.findAllViewsWithId(rootView);
        StatusBarUtil.setLightMode(this);
        setContentView(rootView);
        initView(rootView);
    }

    protected abstract void initView(View rootView);

    @Override
    protected void onStart() {
        dispatchLifeCycle(lifeCycleState = LifeCycleState.START);
        super.onStart();
    }

    @Override
    protected void onResume() {
        dispatchLifeCycle(lifeCycleState = LifeCycleState.RESUME);
        super.onResume();
    }

    @Override
    protected void onPause() {
        dispatchLifeCycle(lifeCycleState = LifeCycleState.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        dispatchLifeCycle(lifeCycleState = LifeCycleState.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Views and events are released before DESTROY listeners run; once events is null, any
        // later dispatchAction returns at once.
        rootView = null;
        if (viewCache != null) {
            viewCache.clear();
            viewCache = null;
        }
        if (events != null) {
            DataControl.getInstance().unbindEvents(this, events.keySet());
            events.clear();
            events = null;
        }
        dispatchLifeCycle(lifeCycleState = LifeCycleState.DESTROY);

        if (lifeCycleNotifies != null) {
            lifeCycleNotifies.clear();
            lifeCycleNotifies = null;
        }
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Ids cached at onCreate come from the cache; any other id falls back to the framework
        // lookup.
        View view = viewCache.get(id);
        return view == null ? super.findViewById(id) : (T) view;
    }

    public final void bindEvents(Event... events) {
        // DataControl adds this activity once per event to that action's list, so binding an
        // action twice puts it there twice.
        if (this.events == null) this.events = new HashMap<>();
        for (Event event : events) this.events.put(event.action, event);
        DataControl.getInstance().bindEvents(this, events);
    }

    public final View getRootView() {
        return rootView;
    }

    @Override
    public <T> void dispatchAction(DataAction action, T data) {
        if (events == null) return;
        Event event = this.events.get(action);
        if (event.netLife != null) {
            // A null payload marks a request as started and any other value marks it as finished;
            // notifyT gets the value either way.
            if (data == null) {
                event.netLife.onNetStart();
            } else {
                event.netLife.onNetStop();
            }
        }
        event.notify.notifyT(data);
    }

    private void dispatchLifeCycle(LifeCycleState state) {
        LinkedList<Notify> notifies = lifeCycleNotifies.get(state.order);
        if (notifies != null) {
            for (Notify notify : notifies) {
                notify.run();
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The framework's startActivity calls also come through here, so they are throttled too; a
        // blocked launch is dropped without notice.
        if (shouldLaunch(intent)) super.startActivityForResult(intent, requestCode, options);
    }

    // Ignores a second launch of the same target within 500 ms.
    private boolean shouldLaunch(Intent intent) {
        String target;
        if (intent.getComponent() != null) {
            target = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            target = intent.getAction();
        } else {
            // Intents with neither a component nor an action always launch and leave the last
            // target unchanged.
            return true;
        }
        // Example: the same class at uptime 1000 and again at 1300 gives 1000 >= 800, so the
        // second launch is blocked; a try at 1600 instead gives 1000 >= 1100, which is false, so
        // it launches. The time is recorded even for blocked attempts, so taps that keep coming
        // less than 500 ms apart keep being dropped.
        boolean expired = target.equals(lastLaunchTarget) && lastLaunchTime >= SystemClock.uptimeMillis() - 500;
        lastLaunchTarget = target;
        lastLaunchTime = SystemClock.uptimeMillis();
        return !expired;
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected abstract int getLayoutId();
}

/*
 * Process-wide registry that maps each DataAction's order to the LifeCycle owners bound to it;
 * dispatch hands data to each of them through dispatchAction. The singleton lives in Holder,
 * starts null and is set only by setInstance, so getInstance returns null until then.
 */
package com.evnerel.base;

import android.util.SparseArray;

import com.evnerel.base.interfaces.LifeCycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DataControl {
    private SparseArray<List<LifeCycle>> cycleListeners = new SparseArray<>();
    protected SparseArray<Object> cache = new SparseArray<>();

    public static DataControl getInstance() {
        return Holder.instance;
    }

    public static void setInstance(DataControl instance) {
        // Replacing the instance clears the old one's registrations and cache, so owners bound
        // earlier stop receiving dispatches.
        if (Holder.instance != null) {
            Holder.instance.clear();
        }
        Holder.instance = instance;
    }

    /**
     * Hook with no behaviour here; subclasses may override it.
     */
    public void onAction(DataAction action) {
    }

    protected final void bindEvents(LifeCycle lifeCycle, Event... events) {
        for (Event event : events) {
            // The list for an order is created on first use; the owner is added once per event,
            // duplicates included.
            List<LifeCycle> lifeCycles = cycleListeners.get(event.action.order);
            if (lifeCycles == null) {
                lifeCycles = new ArrayList<>();
                lifeCycles.add(lifeCycle);
                cycleListeners.put(event.action.order, lifeCycles);
            } else {
                lifeCycles.add(lifeCycle);
            }
        }
    }

    protected final void unbindEvents(LifeCycle lifeCycle, Set<DataAction> actions) {
        for (DataAction action : actions) {
            List<LifeCycle> lifeCycles = cycleListeners.get(action.order);
            if (lifeCycles != null) {
                // List.remove drops only one matching entry per action.
                lifeCycles.remove(lifeCycle);
            }
        }
    }

    protected final <T> void dispatch(DataAction action, T data) {
        List<LifeCycle> lifeCycles = cycleListeners.get(action.order);
        if (lifeCycles != null) {
            for (LifeCycle listener : lifeCycles) {
                listener.dispatchAction(action, data);
            }
        }
    }

    private void clear() {
        cycleListeners.clear();
        cache.clear();
    }

    private static class Holder {
        private static DataControl instance;
    }
}

package com.evnerel.base.utils;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Collects the views of an inflated layout by id, so they can be looked up without walking the
 * tree again.
 */
public class BindViewUtils {

    /**
     * Returns the root and every descendant that has an id, keyed by that id. Views without an id
     * are skipped; when two views share an id, the first one met (depth first) is kept.
     */
    public static SparseArray<View> findAllViewsWithId(View root) {
        SparseArray<View> views = new SparseArray<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, SparseArray<View> views) {
        if (view == null) return;
        int id = view.getId();
        if (id != View.NO_ID && views.get(id) == null) {
            views.put(id, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }
}

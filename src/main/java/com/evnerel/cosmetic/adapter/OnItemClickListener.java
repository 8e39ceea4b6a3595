/*
 * Callback for a clicked list item, given the item and an optional event name.
 */
package com.evnerel.cosmetic.adapter;

import android.support.annotation.Nullable;

public interface OnItemClickListener<T> {
    void onItemClick(T item, @Nullable String eventName);
}

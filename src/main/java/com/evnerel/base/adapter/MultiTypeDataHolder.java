/*
 * Subclasses are built with their item view and view type, as MultiTypeHolder takes them.
 */
package com.evnerel.base.adapter;

import android.view.View;

public abstract class MultiTypeDataHolder<T> extends MultiTypeHolder<T> {
    protected MultiTypeDataHolder(View itemView, int type) {
        super(itemView, type);
    }
}

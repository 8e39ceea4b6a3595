/*
 * Holder with a fixed type; BaseMultiRecyclerAdapter checks it for 9999 so the empty placeholder
 * is never bound.
 */
package com.evnerel.base.adapter;

import android.view.View;

public abstract class MultiTypeHolder<T> extends BaseViewHolder<T> {
    private final int type;

    public MultiTypeHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

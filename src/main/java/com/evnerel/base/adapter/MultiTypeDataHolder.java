/*
 * Subclasses are built with no item view and type 0.
 */
package com.evnerel.base.adapter;

public abstract class MultiTypeDataHolder<T> extends MultiTypeHolder<T> {
    protected MultiTypeDataHolder() {
        super(null, 0);
    }
}

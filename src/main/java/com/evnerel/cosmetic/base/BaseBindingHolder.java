/*
 * RecyclerView holder that keeps a data-binding object and uses the binding's root view as its
 * item view.
 */
package com.evnerel.cosmetic.base;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public abstract class BaseBindingHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    protected T binding;

    public BaseBindingHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}

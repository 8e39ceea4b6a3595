/*
 * Base view holder that looks up its item view's id-bearing views once, at construction, and
 * answers typed lookups from that map instead of searching the view tree. setData stores a
 * non-null item and passes it to the subclass's bindData.
 */
package com.evnerel.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.utils.BindViewUtils;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * This initial map is replaced in the constructor by the result of findAllViewsWithId.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    protected T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
        viewCache = BindViewUtils.findAllViewsWithId(itemView);
    }

    public BaseViewHolder(int layout, ViewGroup parent) {
        // The layout is inflated against the parent for its layout parameters but is not attached.
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @SuppressWarnings("unchecked")
    public final <K extends View> K findView(@IdRes int id) {
        // SparseArray.get returns null for an id absent from the map.
        return (K) viewCache.get(id);
    }

    public final TextView findTextView(int id) {
        return findView(id);
    }

    public final ImageView findImageView(int id) {
        return findView(id);
    }

    public final void setData(T data) {
        // A null item leaves the held data and the bound views unchanged.
        if (data == null)
            return;

        this.data = data;
        bindData(data);
    }

    protected abstract void bindData(T data);
}

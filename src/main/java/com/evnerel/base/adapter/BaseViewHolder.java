/*
 * ViewHolder base that builds an id-to-view map from its item view once, at construction, and
 * serves getView from that map. bindData stores the value and calls onBind but ignores null, which
 * leaves the previous data and views as they were.
 */
package com.evnerel.base.adapter;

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
    protected T data;
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = BindViewUtils.findAllViewsWithId(itemView);
    }

    public BaseViewHolder(int layoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public final <K extends View> K getView(@IdRes int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned, and an id missing from the map gives null.
        return (K) views.get(id);
    }

    public final TextView getTextView(int id) {
        return getView(id);
    }

    public final ImageView getImageView(int id) {
        return getView(id);
    }

    public final void bindData(T data) {
        if (data == null) return;
        this.data = data;
        onBind(data);
    }

    protected abstract void onBind(T data);
}

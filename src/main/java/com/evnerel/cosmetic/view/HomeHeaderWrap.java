/*
 * RecyclerView adapter that puts a fixed set of header views ahead of an inner adapter's items.
 * Everything else goes to the inner adapter, with positions shifted by the header count. Each map
 * key is its header's view type, and headers take positions in the map's insertion order. Header
 * holders just wrap the given view and get no binding.
 */
package com.evnerel.cosmetic.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomeHeaderWrap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter innerAdapter;
    private LinkedHashMap<Integer, View> headerViews;

    public HomeHeaderWrap(RecyclerView.Adapter innerAdapter, LinkedHashMap<Integer, View> headerViews) {
        this.innerAdapter = innerAdapter;
        this.headerViews = headerViews;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type that is a map key gets its header view, so keys must not clash with the
        // inner adapter's own view types.
        if (headerViews.get(viewType) != null) {
            return new HeaderFooterViewHolder(headerViews.get(viewType));
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // The n-th entry in insertion order supplies the type; for example, keys 100 then 200
            // give position 1 the type 200.
            return (Integer) ((Map.Entry) headerViews.entrySet().toArray()[position]).getKey();
        } else {
            // For example, with 2 headers, position 5 maps to inner position 3 here and in
            // onBindViewHolder.
            return innerAdapter.getItemViewType(position - getHeadersCount());
        }
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
        } else if (isFooterPosition(position)) {
        } else {
            innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getInnerItemCount();
    }


    private boolean isHeaderPosition(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeadersCount() + getInnerItemCount();
    }

    private int getHeadersCount() {
        return headerViews.size();
    }

    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}

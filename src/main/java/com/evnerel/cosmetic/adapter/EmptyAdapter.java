/*
 * A RecyclerView adapter that never holds items, because getItemCount always returns 0. It can be
 * set on a list that needs an adapter but has nothing to show, and RecyclerView is not expected to
 * create or bind holders for it.
 */
package com.evnerel.cosmetic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 空 Recycler Adapter
 */
public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(parent) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ignore
    }

    @Override
    public int getItemCount() {
        // Always return 0
        return 0;
    }

}

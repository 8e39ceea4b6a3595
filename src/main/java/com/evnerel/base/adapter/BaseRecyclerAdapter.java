/*
 * Single-type RecyclerView adapter with an optional footer and an optional empty placeholder,
 * using view types 0 for items, 1 for the footer and 2 for the placeholder. Footer and placeholder
 * are both wrapped in EmptyHolder, which every bind path checks, so they never receive data. Item
 * rows get a click listener that calls the onItemClick hook and then any external listener, and
 * payload binds go to onBindPayload for partial updates.
 */
package com.evnerel.base.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.R;
import com.evnerel.base.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> data;
    private View headerView, footerView;
    private int emptyLayoutRes;
    private boolean emptyEnabled = false;
    private OnItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getDataCount();
        // Example: without empty mode, 3 elements plus a footer give a count of 4 and position 3
        // is the footer; in empty mode with no data the single row is the placeholder.
        if (emptyEnabled && count == 0) return 2;
        if (footerView != null && position == count - 1) return 1;
        return 0;
    }

    private int getDataCount() {
        int count = data == null ? 0 : data.size();
        // Footer and header add rows only when empty mode is off, so turning empty mode on hides
        // the footer.
        if (!emptyEnabled) {
            if (footerView != null) count++;
            if (headerView != null) count++;
        }
        return count;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 2) {
            View view = emptyLayoutRes == 0 ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty, viewGroup, false) :
                    LayoutInflater.from(viewGroup.getContext()).inflate(emptyLayoutRes, viewGroup, false);
            return new EmptyHolder(view);
        }
        if (i == 1) {
            // The same footer view instance is wrapped each time this type is created.
            return new EmptyHolder(footerView);
        }
        return createViewHolder(viewGroup);
    }

    protected abstract VH createViewHolder(ViewGroup viewGroup);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List<Object> payloads) {
        // Non-empty payloads mean a partial update; an empty list goes to super, which calls the
        // two-argument bind for a full bind.
        if (payloads.size() > 0) {
            if (viewHolder instanceof EmptyHolder) return;
            onBindPayload((VH) viewHolder, data.get(i), payloads);
        } else {
            super.onBindViewHolder(viewHolder, i, payloads);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof EmptyHolder) return;
        final T data = this.data.get(i);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, so it stays correct after inserts or removals.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                onItemClick(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(BaseRecyclerAdapter.this.data.get(position), getItemKey(position));
                }
            }
        });
        bindViewHolder((VH) viewHolder, data);
    }

    public void onItemClick(int position) {
    }

    protected abstract void bindViewHolder(VH holder, T data);

    public void onBindPayload(VH holder, T data, @NonNull List<Object> payloads) {

    }

    @Override
    public int getItemCount() {
        int count = getDataCount();
        if (emptyEnabled && count == 0) return 1;
        return count;
    }

    /**
     * Null or empty input replaces the reference; otherwise elements are copied into the current
     * list, which may be the caller's list from the constructor or from an earlier empty setData.
     */
    public void setData(List<T> data) {
        if (data == null || data.size() == 0) {
            this.data = data;
            notifyDataSetChanged();
            return;
        }

        if (this.data == null) this.data = new ArrayList<>();
        if (this.data != data) {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Appends to whatever list is current, creating one if there is none.
        if (this.data == null) this.data = new ArrayList<>();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        // notifyItemRemoved lets RecyclerView animate this single removal rather than rebind every
        // row, unless the placeholder row takes its place.
        if (isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    public void setEmptyLayout(@LayoutRes int layoutRes) {
        // Once set, empty mode stays on, since nothing here sets it back.
        emptyLayoutRes = layoutRes;
        emptyEnabled = true;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * Default key is the position as text, for example "4" for position 4.
     */
    public String getItemKey(int pos) {
        return String.valueOf(pos);
    }

    public List<T> getData() {
        return data;
    }

    public boolean isEmpty() {
        int size;
        if (data == null) {
            size = 0;
        } else {
            size = data.size();
        }
        // True only while the placeholder row is showing.
        return emptyEnabled && size == 0;
    }

    static public class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * RecyclerView adapter for lists of mixed item types; subclasses choose the type for each position
 * and create a MultiTypeHolder for it. With empty mode on and no data, the adapter reports one row
 * of the reserved type 9999, inflates a placeholder for it and never binds it. Other rows bind
 * their list element and, when a click listener is set, report clicks with the element and its
 * key.
 */
package com.evnerel.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.R;
import com.evnerel.base.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiRecyclerAdapter extends RecyclerView.Adapter {
    private OnItemClickListener<Object> itemClickListener;
    protected List<Object> data;
    private boolean emptyEnabled = false;
    protected int emptyLayoutRes;
    public BaseMultiRecyclerAdapter() {

    }

    public BaseMultiRecyclerAdapter(List<Object> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        int count = data == null ? 0 : data.size();
        // Checked before getItemType, so subclasses are never asked about the placeholder row.
        if (emptyEnabled && count == 0) return 9999;
        return getItemType(position);
    }

    protected abstract int getItemType(int position);

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @NonNull
    public MultiTypeHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 9999) {
            // An emptyLayoutRes of 0 means no custom layout, so the shared layout_empty is used.
            View view = emptyLayoutRes == 0 ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_empty, viewGroup, false) :
                    LayoutInflater.from(viewGroup.getContext()).inflate(emptyLayoutRes, viewGroup, false);
            return new MultiTypeHolder(view, 9999) {
                @Override
                protected void onBind(Object data) {

                }
            };
        }

        return createItemHolder(viewGroup, i);
    }

    protected abstract MultiTypeHolder createItemHolder(ViewGroup viewGroup, int i);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((MultiTypeHolder) viewHolder, i);
    }

    public void bindHolder(@NonNull final MultiTypeHolder holder, final int i) {
        if (holder.getType() != 9999) {
            Object data = this.data.get(i);
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time, so the reported element stays correct
                        // after rows move or are removed.
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        itemClickListener.onItemClick(BaseMultiRecyclerAdapter.this.data.get(pos), getItemKey(pos));
                    }
                });
            }
            holder.bindData(data);
        }
    }

    /**
     * Default key is null; subclasses override this to give click listeners a key.
     */
    public String getItemKey(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        int size;
        if (data == null) {
            size = 0;
        } else {
            size = data.size();
        }
        // Example: with empty mode on and no data the count is 1 for the placeholder; with 3
        // elements it is 3.
        if (emptyEnabled && size == 0) return 1;
        return size;
    }

    public void setData(List<Object> data) {
        // Null or empty input replaces the reference itself; otherwise elements are copied into
        // the current list, which is the caller's own list if it came from the constructor or from
        // an earlier empty setData.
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


    public void setOnItemClickListener(OnItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<Object> getData() {
        return data;
    }
}

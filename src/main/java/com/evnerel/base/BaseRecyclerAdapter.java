/*
 * Single-type RecyclerView adapter over a List<T>. Subclasses create holders and bind one item at
 * a time. Rows use view type 0; when setEmptyLayout has been called and the list is null or empty,
 * one placeholder row of type 2 is shown instead and binding skips it. Clicks report the item at
 * the holder's current position and its getItemTag value to an optional listener.
 */
package com.evnerel.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> dataList;
    protected int emptyLayoutId;
    private boolean emptyViewEnabled = false;

    private OnItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        int size = dataList == null ? 0 : dataList.size();
        if (emptyViewEnabled && size == 0)
            return 2;

        // Every real row shares type 0, so createItemHolder gets no type argument.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View emptyView;
            if (emptyLayoutId != 0)//优先自定义的layout
                emptyView = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
            else
                emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty, parent, false);

            return new EmptyHolder(emptyView);
        }

        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The placeholder is recognised by its holder class, not by its view type.
        if (holder instanceof EmptyHolder)//占位
            return;
        final T data = dataList.get(position);

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // The listener is read again at click time, so clearing it after binding makes
                    // clicks do nothing.
                    if (itemClickListener == null || position == RecyclerView.NO_POSITION) return;
                    itemClickListener.onItemClick(dataList.get(position), getItemTag(position));
                }
            });
        }

        // The cast holds because every non-placeholder holder comes from createItemHolder.
        bindItem((VH) holder, data);
    }


    @Override
    public int getItemCount() {
        int count = dataList == null ? 0 : dataList.size();
        if (emptyViewEnabled && count == 0)
            return 1;
        return count;
    }

    /**
     * 生成一个viewHolder
     */
    protected abstract VH createItemHolder(ViewGroup parent);

    /**
     * 绑定view的数据
     */
    protected abstract void bindItem(VH holder, T data);

    /**
     * item点击时的标识
     */
    public String getItemTag(int position) {
        return null;
    }


    /**
     * 刷新数据
     */
    @SuppressWarnings("unchecked")
    public void setData(List<T> data) {
        if (data == null || data.size() == 0) {
            // A null or empty argument is stored as given, so a later addData appends into that
            // same list.
            this.dataList = data;
            notifyDataSetChanged();
        } else {
            // Passing the adapter's own list back would have it cleared before addAll; a fresh
            // list keeps those items.
            if (dataList == null || dataList == data)
                dataList = new ArrayList<>();
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     */
    public void addData(List<T> data) {
        if (dataList == null)
            dataList = new ArrayList<>();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 移除某个位置上的数据
     */
    public void remove(int position) {
        // Notifies one removal, or a full change when the placeholder row takes its place.
        dataList.remove(position);
        // Example: with the empty view on, removing the last of one item leaves the count at 1,
        // now the placeholder, so one removal notice would not match the count.
        if (isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    public void setEmptyLayout(@LayoutRes int emptyLayout) {
        this.emptyLayoutId = emptyLayout;
        emptyViewEnabled = true;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public List<T> getData() {
        // The live list is returned, not a copy.
        return dataList;
    }

    public boolean isEmpty() {
        int size = dataList == null ? 0 : dataList.size();
        // True only with the empty view enabled; otherwise an empty list gives false.
        return emptyViewEnabled && size == 0;
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}

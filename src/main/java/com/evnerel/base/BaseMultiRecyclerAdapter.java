/*
 * RecyclerView adapter for a list that mixes item kinds in one List<Object>. Subclasses map each
 * position to a type and create a holder per type, and binding goes through
 * MultiTypeHolder.setData. Once setEmptyLayout has been called, a null or empty list is shown as
 * one placeholder row of type 9999 that binding skips. If a click listener is set when a row is
 * bound, that row passes the item at the holder's current position and its getItemTag value to the
 * listener.
 */
package com.evnerel.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的item类型的集成基类，只能接收Object,因为可以加入任意实体类
 */
public abstract class BaseMultiRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Zero means the built-in R.layout.layout_empty is inflated for the placeholder.
     */
    protected int emptyLayoutId;
    /**
     * Only setEmptyLayout sets this, and nothing resets it.
     */
    private boolean emptyViewEnabled = false;

    private OnItemClickListener<Object> itemClickListener;

    public void setOnItemClickListener(OnItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected List<Object> dataList;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder, which returns a
        // MultiTypeHolder.
        bindHolder((MultiTypeHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseMultiRecyclerAdapter() {
    }

    @SuppressWarnings("unchecked")
    public BaseMultiRecyclerAdapter(List<Object> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // A subclass type that also equals 9999 would be built and skipped as a placeholder.
        int size = dataList == null ? 0 : dataList.size();
        if (emptyViewEnabled && size == 0)
            return 9999;

        return getItemType(position);
    }

    @NonNull
    public MultiTypeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View emptyView;
            if (emptyLayoutId != 0)//优先自定义的layout
                emptyView = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
            else
                emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty, parent, false);

            // The placeholder holder binds nothing.
            return new MultiTypeHolder(emptyView, 9999) {
                @Override
                protected void bindData(Object o) {
                }
            };
        }

        return createItemViewHolder(parent, viewType);
    }

    public void bindHolder(@NonNull final MultiTypeHolder holder, int position) {
        if (holder.getType() == 9999)//占位
            return;
        // Placeholder rows return above, before the empty list is read here.
        final Object data = dataList.get(position);

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, since rows may have moved since binding;
                    // NO_POSITION means the row is no longer in the adapter.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    itemClickListener.onItemClick(dataList.get(position), getItemTag(position));
                }
            });
        }
        // setData skips a null element, so bindData is not called for it.
        holder.setData(data);
    }



    @Override
    public int getItemCount() {
        // Example: with the empty view enabled, an empty list counts 1 and a list of 3 counts 3;
        // with it disabled, an empty list counts 0.
        int count = dataList == null ? 0 : dataList.size();
        if (emptyViewEnabled && count == 0)
            return 1;
        return count;
    }

    /**
     * 获取item的类型
     */
    protected abstract int getItemType(int position);

    /**
     * item点击时的标识
     */
    public String getItemTag(int position){return null;}

    /**
     * 返回一个viewHolder
     */
    protected abstract MultiTypeHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 刷新数据
     */
    @SuppressWarnings("unchecked")
    public void setData(List<Object> data) {
        // A null input clears the reference and an empty one gives a new list; otherwise the items
        // are copied into the current list, so the caller's list is not kept.
        if (data == null || data.size() == 0) {
            this.dataList = data == null ? null : new ArrayList<>();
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
    public void addData(List<Object> data) {
        if (dataList == null)
            dataList = new ArrayList<>();
        // The argument must not be null, since List.addAll throws on a null collection.
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setEmptyLayout(@LayoutRes int emptyLayout) {
        // Zero still enables the placeholder, using the default layout.
        this.emptyLayoutId = emptyLayout;
        emptyViewEnabled = true;
    }

    /**
     * Keeps the view type fixed at creation, so bindHolder can tell the placeholder apart by type.
     */
    public abstract static class MultiTypeHolder<T> extends BaseViewHolder<T> {

        private final int type;

        public int getType() {
            return type;
        }

        public MultiTypeHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
        }

    }
}

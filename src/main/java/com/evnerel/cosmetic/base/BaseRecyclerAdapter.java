/*
 * Single-layout RecyclerView adapter over a List<T>. Subclasses create holders of type VH in
 * getHolder and fill them in bindHolder. After setEmptyView, an empty or null list shows one
 * placeholder row from the given layout, or from the default empty layout when the id is 0. When a
 * listener is set, item clicks report the item at the clicked position together with getTag for
 * that position.
 */
package com.evnerel.cosmetic.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 0;
    /**
     * Marks the placeholder row. Normal rows all use TYPE_NORMAL, so getHolder receives no view
     * type.
     */
    public static final int TYPE_EMPTY = 2;

    protected List<T> mDataList;
    private boolean mHasEmpty = false;
    protected int mEmptyViewId;
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        int dataSize = mDataList == null ? 0 : mDataList.size();
        if (mHasEmpty && dataSize == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View emptyView;
            if (mEmptyViewId != 0) {
                emptyView = LayoutInflater.from(parent.getContext()).inflate(mEmptyViewId, parent, false);
            } else {
                emptyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_empty, parent, false);
            }
            // onBindViewHolder recognises the placeholder through EmptyHolder, using instanceof
            // rather than the view type.
            return new EmptyHolder(emptyView);
        } else {
            return getHolder(parent);
        }
    }

    protected abstract VH getHolder(ViewGroup parent);

    @Override
    public int getItemCount() {
        int dataSize = mDataList == null ? 0 : mDataList.size();
        // For example, with setEmptyView called and mDataList null, the count is 1 and position 0
        // is the placeholder.
        if (mHasEmpty && dataSize == 0) {
            return 1;
        } else {
            return dataSize;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof EmptyHolder)) {
            final T data = mDataList.get(position);

            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener == null) return;
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        // adapterPosition is read at click time, so the reported item follows
                        // removals made since binding.
                        mOnItemClickListener.onItemClick(mDataList.get(adapterPosition), getTag(adapterPosition));
                    }
                });
            }
            // Unchecked cast: getHolder must return VH for every row that is not the placeholder.
            bindHolder((VH) holder, data);
        }
    }

    protected abstract void bindHolder(VH holderView, T data);

    public void refreshData(List<T> dataList) {
        // Non-empty input is copied into the adapter's own list. Null or empty input replaces the
        // reference, which switches to the placeholder row when setEmptyView was called.
        if (dataList != null && dataList.size() != 0) {
            if (mDataList == null) mDataList = new ArrayList<>();
            if (mDataList != dataList) {
                mDataList.clear();
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        } else {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void loadMore(List<T> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // dataList must not be null. The whole list is rebound after appending.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void remove(int pos) {
        mDataList.remove(pos);
        // Animates only the removed row, unless the placeholder row takes its place. pos must be a
        // valid index in mDataList.
        if (isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(pos);
        }
    }

    public void setEmptyView(@LayoutRes int resId) {
        mEmptyViewId = resId;
        mHasEmpty = true;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<T> getData() {
        return mDataList;
    }

    public boolean isEmpty() {
        int dataSize = mDataList == null ? 0 : mDataList.size();
        return mHasEmpty && dataSize == 0;
    }

    /**
     * Passed with each click. It returns null unless a subclass overrides it.
     */
    public String getTag(int position) {
        return null;
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * RecyclerView adapter for lists with several item layouts over a List<Object>. Subclasses map a
 * position to a view type with bindType and build holders in getHolder. Each holder remembers its
 * type and receives its item through setData. After setEmptyView, an empty or null list is shown
 * as one placeholder row. refreshData, loadMore and remove keep the list and the RecyclerView
 * notifications in step.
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

public abstract class BaseMultiRecyclerAdapter
        extends RecyclerView.Adapter<BaseMultiRecyclerAdapter.MultiTypeHolder> {

    /**
     * Reserved for the placeholder row. bindType must never return it, or a data row would be
     * built and skipped as an empty view.
     */
    public static final int TYPE_EMPTY = 9999;
    public static final int TYPE_NORMAL = 0;

    protected List<Object> mDataList;
    private boolean mHasEmpty = false;
    protected int mEmptyViewId;
    private OnItemClickListener<Object> mOnItemClickListener;

    public BaseMultiRecyclerAdapter() {
    }

    public BaseMultiRecyclerAdapter(List<Object> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        int dataSize = mDataList == null ? 0 : mDataList.size();
        // With the placeholder enabled and no data, there is exactly one row, at position 0, and
        // it has this type.
        if (mHasEmpty && dataSize == 0) {
            return TYPE_EMPTY;
        } else {
            return bindType(position);
        }
    }

    protected abstract int bindType(int position);

    @NonNull
    @Override
    public MultiTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View emptyView;
            if (mEmptyViewId != 0) {
                emptyView = LayoutInflater.from(parent.getContext()).inflate(mEmptyViewId, parent, false);
            } else {
                emptyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_empty, parent, false);
            }
            // The placeholder holder binds nothing, and onBindViewHolder skips it by checking its
            // type.
            return new MultiTypeHolder(emptyView, TYPE_EMPTY) {
                @Override
                protected void bindData(Object data) {

                }
            };
        } else {
            return getHolder(parent, viewType);
        }
    }

    protected abstract MultiTypeHolder getHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        int dataSize = mDataList == null ? 0 : mDataList.size();
        // For example, after setEmptyView and refreshData with an empty list this returns 1.
        // Without setEmptyView it returns 0.
        if (mHasEmpty && dataSize == 0) {
            return 1;
        } else {
            return dataSize;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MultiTypeHolder holder, int position) {
        if (holder.getType() != TYPE_EMPTY) {
            final Object data = mDataList.get(position);

            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener == null) return;
                        // The position is read at click time rather than captured at bind time, so
                        // the callback gets the right item after earlier rows were removed.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        mOnItemClickListener.onItemClick(mDataList.get(adapterPosition),
                                getTag(adapterPosition));
                    }
                });
            }
            holder.setData(data);
        }
    }

    public void refreshData(List<Object> dataList) {
        // A non-empty list is copied into the adapter's own list, so later changes to the caller's
        // list are not seen. A null or empty list replaces the reference itself.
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

    public void loadMore(List<Object> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // dataList must not be null. The whole list is rebound rather than only the appended
        // range.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void remove(int pos) {
        // pos must be a valid data index. Only that row is animated out, unless the placeholder row
        // takes its place.
        mDataList.remove(pos);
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

    public void setOnItemClickListener(@Nullable OnItemClickListener<Object> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<Object> getData() {
        return mDataList;
    }

    public boolean isEmpty() {
        int dataSize = mDataList == null ? 0 : mDataList.size();
        return mHasEmpty && dataSize == 0;
    }

    /**
     * Passed as the second argument of the click callback. It is null unless a subclass overrides
     * it.
     */
    public String getTag(int position) {
        return null;
    }

    /**
     * The type is fixed at construction, so binding can tell the placeholder apart without asking
     * the adapter.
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

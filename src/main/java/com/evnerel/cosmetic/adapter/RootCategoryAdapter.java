package com.evnerel.cosmetic.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

/**
 * Left-hand list of root categories. One row is selected at a time (the first after setData);
 * tapping a row selects it and reports it to the listener with the tag "rootCategory".
 */
public class RootCategoryAdapter extends RecyclerView.Adapter<RootCategoryAdapter.Holder> implements View.OnClickListener {
    private static final int COLOR_SELECTED = 0xFFF7335A;
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int BG_NORMAL = 0xFFF5F5F5;

    private List<GoodsCategory> categories;
    private int selected = 0;
    private OnItemClickListener clickListener;

    public RootCategoryAdapter(List<GoodsCategory> categories) {
        this.categories = categories;
    }

    public void setData(List<GoodsCategory> categories) {
        this.categories = categories;
        selected = 0;
        notifyDataSetChanged();
    }

    /**
     * The selected row's category, or null while the list is empty.
     */
    @Nullable
    public GoodsCategory getSelectedCategory() {
        return selected < categories.size() ? categories.get(selected) : null;
    }

    public void setClickListener(@Nullable OnItemClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView nameView = new TextView(parent.getContext());
        nameView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(50)));
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(14);
        nameView.setSingleLine(true);
        nameView.setOnClickListener(this);
        return new Holder(nameView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        boolean isSelected = position == selected;
        holder.nameView.setText(categories.get(position).getName());
        holder.nameView.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.nameView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.nameView.setBackgroundColor(isSelected ? Color.WHITE : BG_NORMAL);
        holder.nameView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        int position = (int) v.getTag();
        int previous = selected;
        selected = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
        if (clickListener != null) {
            clickListener.onItemClick(categories.get(position), "rootCategory");
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        Holder(TextView nameView) {
            super(nameView);
            this.nameView = nameView;
        }
    }
}

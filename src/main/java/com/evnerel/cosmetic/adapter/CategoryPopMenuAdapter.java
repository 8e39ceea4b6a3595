/*
 * Shows category names in a popup menu list and passes the tapped GoodsCategory to an optional
 * listener, together with the string "rootCategory". setData replaces the contents in place,
 * reporting removal of the old rows before insertion of the new ones.
 */
package com.evnerel.cosmetic.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.GoodsCategory;

import java.util.List;

public class CategoryPopMenuAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<GoodsCategory> categories;
    private OnItemClickListener<GoodsCategory> clickListener;

    public CategoryPopMenuAdapter(@NonNull List<GoodsCategory> categories) {
        // Kept by reference; setData changes this list in place.
        this.categories = categories;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_menu_category, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder itemViewHolder = (Holder) holder;
        itemViewHolder.nameView.setText(categories.get(position).getName());

        // The row position is stored as the tag that onClick reads back.
        itemViewHolder.itemView.setTag(position);
        itemViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (clickListener != null) {
            // Clicks from this list always carry "rootCategory" as the second argument.
            clickListener.onItemClick(categories.get(position), "rootCategory");
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<GoodsCategory> listener) {
        this.clickListener = listener;
    }

    public void setData(@NonNull List<GoodsCategory> categories) {
        // The old size is saved before clearing for the removal notice.
        int size = this.categories.size();
        this.categories.clear();
        if (size == 0) {
            this.categories.addAll(categories);
            notifyItemRangeInserted(0, categories.size());
        } else {
            // With 6 old and 3 new, this reports removing positions 0 to 5, then inserting 0 to 2.
            notifyItemRangeRemoved(0, size);
            this.categories.addAll(categories);
            notifyItemRangeInserted(0, categories.size());
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameView;

        Holder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_category_menu);
        }
    }
}

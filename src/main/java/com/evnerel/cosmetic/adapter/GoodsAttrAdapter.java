/*
 * Shows goods attributes as name/value rows, one row per GoodsAttribute, each inflated from a
 * single item layout. The list is held by reference. setData swaps it and redraws all rows; the
 * detail pager adapter uses this to push in new attributes.
 */
package com.evnerel.cosmetic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.GoodsAttribute;

import java.util.List;

/**
 * 商品属性
 */
public class GoodsAttrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not copied, so the contents the caller holds in this list are what the next bind reads.
     */
    private List<GoodsAttribute> attributes;

    public GoodsAttrAdapter(@NonNull List<GoodsAttribute> attributes) {
        this.attributes = attributes;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_attribute,
                parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        GoodsAttribute attribute = attributes.get(position);
        // Attribute name and value go into two separate text views of the row.
        h.attrView.setText(attribute.getAttribute());
        h.valueView.setText(attribute.getValue());
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    /**
     * Replaces the reference and rebinds every row; an empty list shows no rows.
     */
    public void setData(@NonNull List<GoodsAttribute> attributes) {
        this.attributes = attributes;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TextView attrView;
        private TextView valueView;
        public Holder(View itemView) {
            super(itemView);
            attrView = itemView.findViewById(R.id.tv_goods_attribute_attr);
            valueView = itemView.findViewById(R.id.tv_goods_attribute_attr_value);
        }
    }
}

/*
 * Shows a brand's Goods in a RecyclerView backed by a list the caller passes in, loading each
 * picture with Glide and formatting the retail price. The adapter writes into that same list:
 * setData replaces its contents and appendData adds to its end, and each sends matching range
 * notifications. The adapter also handles clicks itself. Each row's itemView carries its position
 * as a tag, and onClick looks up the goods by that tag and passes it to the listener with a null
 * second argument.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Goods;

import java.util.List;

public class BrandDetailAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private OnItemClickListener<Goods> itemClickListener;
    private Context mContext;

    private List<Goods> goodsList;
    private RequestOptions requestOptions;

    /**
     * goodsList is used directly and later cleared and refilled in place, so the caller's list
     * changes along with it.
     */
    public BrandDetailAdapter(Context context, List<Goods> goodsList) {
        mContext = context;
        this.goodsList = goodsList;
        requestOptions = new RequestOptions().placeholder(R.drawable.holder_goods_pic).fitCenter();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_brand_detail, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder)holder, position);
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        Goods goods = goodsList.get(position);
        // Uses the context from the constructor, not the row's context, for Glide and for string
        // lookups.
        Glide.with(mContext).load(goods.getPicUrl())
                .apply(requestOptions)
                .into(holder.picView);
        holder.nameView.setText(goods.getName());
        holder.briefView.setText(goods.getBrief());
        holder.priceView.setText(String.format(mContext.getString(R.string.common_price_with_sign),
                goods.getRetailPrice()));
        // The tag holds the position at bind time and is rewritten on every bind, so it follows
        // recycling.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null) {
            // Casting the tag to int unboxes the Integer stored in bindHolder.
            int index = (int)v.getTag();
            itemClickListener.onItemClick(goodsList.get(index), null);
        }
    }

    public void setData(@NonNull List<Goods> goodsList) {
        // The old size is saved before clearing, because the removal notification needs it.
        int preSize = this.goodsList.size();
        this.goodsList.clear();
        // An empty list needs only an insert notification. Otherwise the old rows are reported
        // removed before the new ones are inserted. For example, going from 5 items to 3 sends
        // remove(0, 5) and then insert(0, 3).
        if(preSize == 0) {
            this.goodsList.addAll(goodsList);
            notifyItemRangeInserted(0, goodsList.size());
        } else {
            notifyItemRangeRemoved(0, preSize);
            this.goodsList.addAll(goodsList);
            notifyItemRangeInserted(0, goodsList.size());
        }
    }

    public void appendData(@NonNull List<Goods> goodsList) {
        int preSize = this.goodsList.size();
        this.goodsList.addAll(goodsList);
        // New items start at the old size. For example, appending 4 items to 10 notifies
        // insert(10, 4).
        notifyItemRangeInserted(preSize, goodsList.size());
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<Goods> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView briefView;
        private TextView priceView;

        Holder(View itemView) {
            super(itemView);
            picView = (ImageView)itemView.findViewById(R.id.iv_brand_detail_goods_pic);
            nameView = (TextView)itemView.findViewById(R.id.tv_brand_detail_goods_name);
            briefView = (TextView)itemView.findViewById(R.id.tv_brand_detail_goods_desc);
            priceView = (TextView)itemView.findViewById(R.id.tv_brand_detail_goods_price);
        }
    }
}

/*
 * Lists recommended goods with a picture, name, price and a sales line. The framework callbacks
 * cast to, and delegate to, the typed createHolder and bindHolder. Each row's position is stored
 * as its view tag and read back by the shared onClick, which hands the matching Goods to the
 * listener. getItemCount treats a null list as empty.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class HomeRecommendAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private RequestOptions requestOptions;
    private List<Goods> goodsList;
    private OnItemClickListener<Goods> itemClickListener;

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one layout.
        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend, parent, false);
        return new Holder(sView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        Goods goods = goodsList.get(position);
        Glide.with(mContext).load(goods.getPicUrl()).apply(requestOptions).into(holder.picView);
        holder.nameView.setText(goods.getName());
        holder.priceView.setText(String.format(mContext.getString(R.string.common_price_with_sign), goods.getRetailPrice()));
        // The sales count and the unit fill two slots of a single resource format.
        holder.salesView.setText(String.format(mContext.getString(R.string.common_goods_sales), goods.getSales(), goods.getUnit()));

        // Rewritten on every bind so a recycled row reports its current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound until a list exists.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if (itemClickListener != null) {
            // Only a set listener is told, and the second argument is always null.
            itemClickListener.onItemClick(goodsList.get(pos), null);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView priceView;
        private TextView salesView;

        Holder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_home_recommend);
            nameView = itemView.findViewById(R.id.tv_home_recommend_name);
            priceView = itemView.findViewById(R.id.tv_home_recommend_price);
            salesView = itemView.findViewById(R.id.tv_home_recommend_sales);
        }
    }
}

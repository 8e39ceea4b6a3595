/*
 * Binds flash-sale goods, showing the name, activity price, a struck-through original price and a
 * picture. Items come through the create and bind hooks of BaseRecyclerAdapter. This class
 * attaches no click handling.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.ActivityGoods;

public class HomeSeckillAdapter extends
        BaseRecyclerAdapter<HomeSeckillAdapter.Holder, ActivityGoods> {

    @Override
    protected Holder createViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_seckill, parent, false));
    }

    @Override
    protected void bindViewHolder(Holder holder, ActivityGoods activityGoods) {
        Context context = holder.itemView.getContext();
        holder.nameView.setText(activityGoods.getGoodsName());
        holder.priceView.setText(String.format(context.getString(R.string.common_price_with_sign), activityGoods.getActivityPrice()));
        // The struck-through price prefers the counter price and falls back to the plain price
        // only when the counter price is null.
        holder.originPriceView.setText(String.format(context.getString(R.string.common_price_with_sign), activityGoods.getCounterPrice() == null ? activityGoods.getPrice() : activityGoods.getCounterPrice()));

        // No placeholder or transform is applied here, unlike in the other goods adapters.
        Glide.with(context).load(activityGoods.getPicUrl()).into(holder.picView);
    }

    /**
     * Unlike the other holders, this is an inner class, so each instance keeps a reference to its
     * adapter.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView priceView;
        private TextView originPriceView;
        private ImageView picView;

        Holder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_home_seckill_goods_name);
            priceView = itemView.findViewById(R.id.tv_home_seckill_goods_price);
            originPriceView = itemView.findViewById(R.id.tv_home_seckill_goods_origin_price);
            // The strike-through flag is OR-ed into the existing paint flags once, so other flags
            // are kept and the effect lasts across every rebind of this holder.
            originPriceView.setPaintFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            picView = itemView.findViewById(R.id.iv_home_seckill_goods_pic);
        }
    }
}

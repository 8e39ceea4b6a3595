/*
 * Binds ActivityGoods items from the base adapter's data into inflated rows. Each row's picture is
 * loaded through Glide with a placeholder, and each row shows the activity price, a struck-through
 * reference price and a tag chosen by goodsType. The base class calls createViewHolder and
 * bindViewHolder, which cast their arguments and delegate to createHolder and bindGoods. goodsType
 * is read at bind time, so setGoodsType must be called before rows are bound for the tag to match.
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
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.ActivityGoods;

public class ActivityGoodsAdapter extends BaseRecyclerAdapter {

    /**
     * Chooses the tag text in bindGoods: 1 shows the new-user label and 3 the auth label. Any
     * other value sets no tag text at all.
     */
    private int goodsType = 1;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object bean) {
        // The cast assumes every bound item is an ActivityGoods; any other type throws
        // ClassCastException here.
        bindGoods((Holder) holder, (ActivityGoods) bean);
    }

    /**
     * Built once per adapter and shared by every row's Glide request, so all pictures use the same
     * placeholder.
     */
    private RequestOptions requestOptions =
            new RequestOptions().placeholder(R.drawable.holder_goods_pic);

    protected Holder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_goods, parent, false);
        return new Holder(view);
    }

    protected void bindGoods(Holder holder, ActivityGoods goods) {
        Context context = holder.itemView.getContext();
        Glide.with(context)
                .load(goods.getPicUrl())
                .apply(requestOptions)
                .into(holder.picView);
        holder.nameView.setText(goods.getGoodsName());
        holder.briefView.setText(goods.getGoodsBrief());
        // The shared price format string is filled with the activity price.
        holder.priceView.setText(
                String.format(context.getString(R.string.common_price_with_sign), goods.getActivityPrice()));
        holder.originPriceView.setText(
                String.format(context.getString(R.string.common_price_with_sign),
                        goods.getCounterPrice() == null ? goods.getPrice() : goods.getCounterPrice()));
        if (goodsType == 1){
            holder.tagView.setText(R.string.activity_new_user_goods);
        }else if (goodsType==3){
            holder.tagView.setText(R.string.activity_auth_goods);
        }
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }


    class Holder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView briefView;
        private TextView priceView;
        private TextView originPriceView;
        private TextView tagView;

        Holder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_activity_goods_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_activity_goods_name);
            briefView = (TextView) itemView.findViewById(R.id.tv_activity_goods_brief);
            priceView = (TextView) itemView.findViewById(R.id.tv_activity_goods_price);
            originPriceView = (TextView) itemView.findViewById(R.id.tv_activity_goods_origin_price);
            tagView = (TextView) itemView.findViewById(R.id.tv_activity_goods_tag);

            // ORs the strike-through flag into the existing paint flags so the other flags are
            // kept. It is set once per holder, so recycled rows keep it.
            originPriceView.setPaintFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

}

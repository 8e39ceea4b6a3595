/*
 * Binds flash-sale product rows: each row shows the product picture, name, activity price, a
 * struck-through reference price and a sales progress bar with two captions. The base adapter
 * calls createViewHolder and bindViewHolder, and these hand off to createHolder and bindGoods, so
 * subclasses can override those two instead. Holder looks up the row's views once, and bindGoods
 * only writes values into them.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.ActivityGoods;

public class SecKillGoodsAdapter extends BaseRecyclerAdapter {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindGoods((Holder) holder, (ActivityGoods) item);
    }

    protected Holder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seckill_goods, parent, false);
        return new Holder(view);
    }

    /**
     * The row's own context is used both for the image request and for reading the format strings,
     * so no context needs to be stored in the adapter.
     */
    protected void bindGoods(Holder holder, ActivityGoods goods) {
        Context context = holder.itemView.getContext();
        Glide.with(context).load(goods.getPicUrl()).into(holder.picImage);
        holder.nameText.setText(goods.getGoodsName());
        holder.priceText.setText(String.format(context.getString(R.string.common_price_with_sign),goods.getActivityPrice()));
        // When there is no counter price, the row falls back to the regular price, so the
        // struck-through field is never left showing a previous row's value.
        if (goods.getCounterPrice() != null)//吊牌价
        {
            holder.originPriceText.setText(String.format(context.getString(R.string.common_price_with_sign),goods.getCounterPrice()));
        } else
        {
            holder.originPriceText.setText(String.format(context.getString(R.string.common_price_with_sign),goods.getPrice()));
        }

        // The percentage is read as a fraction and scaled, then truncated, so 0.456 becomes 45.6
        // and then 45; that same integer feeds both the caption and the bar, whose maximum is 100.
        int progress = (int) (goods.getPercentage().floatValue() * 100);
        holder.progressText.setText(String.format(context.getString(R.string.common_progress),progress));
        // The sold count is formatted separately from the percentage, so the two captions can
        // disagree only if the entity's fields do.
        holder.progressContentText.setText(String.format(context.getString(R.string.seckill_progress),goods.getSold()));
        holder.progressBar.setProgress(progress);
    }


    class Holder extends RecyclerView.ViewHolder {
        private ImageView picImage;
        private TextView nameText;
        private TextView progressContentText;
        private TextView progressText;
        private TextView priceText;
        private TextView originPriceText;
        private ProgressBar progressBar;

        Holder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.iv_seckill_goods_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_seckill_goods_name);
            progressContentText = (TextView) itemView.findViewById(R.id.tv_seckill_goods_progress_content);
            progressText = (TextView) itemView.findViewById(R.id.tv_seckill_goods_progress);
            priceText = (TextView) itemView.findViewById(R.id.tv_seckill_goods_price);
            originPriceText = (TextView) itemView.findViewById(R.id.tv_seckill_goods_origin_price);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_seckill_goods);
            // Strike-through is set on the paint once here, so every bind's price text is drawn
            // crossed out without setting the flag again.
            originPriceText.getPaint().setFlags(originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Setting the maximum to 100 lets bindGoods pass a whole-number percent straight to
            // setProgress.
            progressBar.setMax(100);
        }
    }
}

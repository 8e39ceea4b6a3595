/*
 * Shows a paged list of goods with rounded pictures, name, brief, price, struck-through counter
 * price and sales. setData replaces the contents and appendData adds a page at the end. Both
 * change the list given to the constructor in place, then announce exact ranges rather than
 * refreshing everything. Clicks go through position tags and the single onClick to an optional
 * listener.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

public class HotAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private RequestOptions requestOptions;
    private List<Goods> goodsList;
    private OnItemClickListener<Goods> itemClickListener;

    /**
     * setData and appendData clear and add to this same list, so it must be modifiable, and the
     * caller sees those changes.
     */
    public HotAdapter(Context context, List<Goods> goodsList) {
        mContext = context;
        this.goodsList = goodsList;
        requestOptions = new RequestOptions();
        // FitCenter runs before RoundedCorners, so the 4dp corners are cut on the already-scaled
        // image. The field takes the object that transforms returns, replacing the empty options.
        requestOptions = requestOptions.transforms(new FitCenter(), new RoundedCorners(ScreenUtils.dp2px(4))).placeholder(R.drawable.holder_goods_pic);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot, parent, false);
        return new Holder(sView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    /**
     * Each item view's position is stored as its tag and rewritten on every bind, so onClick finds
     * the right goods after recycling or range inserts.
     */
    public void bindHolder(@NonNull Holder holder, int position) {
        Goods goods = goodsList.get(position);
        Glide.with(mContext).load(goods.getPicUrl()).apply(requestOptions).into(holder.picView);
        holder.nameView.setText(goods.getName());
        holder.briefView.setText(goods.getBrief());
        holder.priceView.setText(String.format(mContext.getString(R.string.common_price_with_sign), goods.getRetailPrice()));
        // The counter price is formatted like the retail price and shown struck through by the
        // holder.
        holder.counterPriceView.setText(String.format(mContext.getString(R.string.common_price_with_sign), goods.getCounterPrice()));
        // The sales count and the unit fill two slots of one resource format.
        holder.salesView.setText(String.format(mContext.getString(R.string.common_goods_sales), goods.getSales(), goods.getUnit()));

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
        return goodsList.size();
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if (itemClickListener != null) {
            // Only a set listener is told, and the second argument is always null.
            itemClickListener.onItemClick(goodsList.get(pos), null);
        }
    }

    public void setData(@NonNull List<Goods> goods) {
        // The old size is taken before clearing, because the removal notice needs it.
        int count = goodsList.size();
        goodsList.clear();
        // An already empty list has nothing to remove, so only the insert is announced.
        if (count == 0) {
            goodsList.addAll(goods);
            notifyItemRangeInserted(0, goods.size());
        } else {
            // Announces removal of all old rows before the new ones are added. For example, 5 old
            // items and 3 new ones give removed(0,5) then inserted(0,3).
            notifyItemRangeRemoved(0, count);
            goodsList.addAll(goods);
            notifyItemRangeInserted(0, goods.size());
        }
    }

    public void appendData(@NonNull List<Goods> goods) {
        // New rows are announced from the old size onward. For example, 10 items plus a page of 10
        // gives inserted(10,10).
        int count = goodsList.size();
        goodsList.addAll(goods);
        notifyItemRangeInserted(count, goods.size());
    }

    public void setItemClickListener(@Nullable OnItemClickListener<Goods> listener) {
        itemClickListener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView briefView;
        private TextView priceView;
        private TextView counterPriceView;
        private TextView salesView;

        Holder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_hot_goods_pic);
            nameView = itemView.findViewById(R.id.tv_hot_goods_name);
            briefView = itemView.findViewById(R.id.tv_hot_goods_brief);
            priceView = itemView.findViewById(R.id.tv_hot_goods_price);
            counterPriceView = itemView.findViewById(R.id.tv_hot_goods_counter_price);
            // Set once at creation so every rebind of this holder keeps the strike-through.
            counterPriceView.setPaintFlags(counterPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            salesView = itemView.findViewById(R.id.tv_hot_goods_sales);
        }
    }
}

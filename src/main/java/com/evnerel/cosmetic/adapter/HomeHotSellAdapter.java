/*
 * Lists hot-selling goods as tiles with a picture, name and price, sized in code so three fit
 * across the screen. The framework callbacks cast to, and delegate to, the typed createHolder and
 * bindHolder. Each tile's position is stored as its view tag. The adapter's single onClick reads
 * the tag back and passes the matching Goods to an optional listener. The list given to the
 * constructor is kept as is, and no method here replaces it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

public class HomeHotSellAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private RequestOptions requestOptions;
    private List<Goods> goodsList;
    private OnItemClickListener<Goods> itemClickListener;

    public HomeHotSellAdapter(Context context, @NonNull List<Goods> goodsList) {
        mContext = context;
        this.goodsList = goodsList;
        // One shared options object gives every picture the same placeholder while it loads.
        requestOptions = new RequestOptions().placeholder(R.drawable.holder_goods_pic);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_sell, parent, false);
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
        // The retail price is the single argument to the shared price resource format.
        holder.priceView.setText(String.format(mContext.getString(R.string.common_price_with_sign), goods.getRetailPrice()));

        // Rewritten on every bind so a recycled tile reports its current position to onClick.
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

    public void setItemClickListener(@Nullable OnItemClickListener<Goods> listener) {
        itemClickListener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView priceView;

        Holder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_home_hot_sell);
            nameView = itemView.findViewById(R.id.tv_home_hot_sell_name);
            priceView = itemView.findViewById(R.id.tv_home_hot_sell_price);

            // The size is fixed once, when the holder is created, and overrides whatever the
            // layout file declares for this root.
            LinearLayout llRoot = itemView.findViewById(R.id.ll_home_hot_item_root);
            ViewGroup.LayoutParams params = llRoot.getLayoutParams();
            // Screen width minus 28dp, split three ways. If the width is 1080 and dp2px(28) yields
            // 84, each tile is (1080-84)/3 = 332 pixels wide.
            params.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(28)) / 3;
            // Keeps a 115:155 width-to-height ratio with integer math. A 332-wide tile gets
            // 332*155/115 = 447, since 447.47 is truncated.
            params.height = params.width * 155 / 115;
            llRoot.setLayoutParams(params);
        }
    }
}

/*
 * Lists the goods of one order in a RecyclerView, one row per item with picture, name, price,
 * specification text and quantity. createHolder and bindItem do the work behind the two standard
 * adapter callbacks.
 */
package com.evnerel.cosmetic.feature.order.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.feature.order.OrderHelper;

import java.util.List;

public class OrderGoodsItemAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<ShopOrderBean.DataBean.GoodsListBean> data;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made.
        bindItem((OrderGoodsItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    public OrderGoodsItemAdapter(Context context, List<ShopOrderBean.DataBean.GoodsListBean> list) {
        mContext = context;
        data = list;
    }

    @NonNull
    public OrderGoodsItemHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods, parent, false);
        OrderGoodsItemHolder holder = new OrderGoodsItemHolder(root);
        return holder;
    }

    public void bindItem(@NonNull OrderGoodsItemHolder holder, int position) {
        ShopOrderBean.DataBean.GoodsListBean goods = data.get(position);
        Glide.with(mContext)
                .load(goods.getPicUrl())
                .into(holder.specPic);
        holder.nameText.setText(goods.getGoodsName());
        // The price is formatted through a string resource that adds the currency sign.
        holder.priceText.setText(mContext.getString(R.string.common_price_with_sign, goods.getGoodsPrice()));
        holder.descText.setText(OrderHelper.joinStatusTexts(goods.getGoodsSpecifications()));
        // The quantity is prefixed with "x", so 3 shows as "x3".
        holder.numberText.setText("x" + goods.getNumber());
    }

    /**
     * Looks up the row's five views once so binding does not search the layout again on every
     * scroll.
     */
    static class OrderGoodsItemHolder extends RecyclerView.ViewHolder {

        private final ImageView specPic;
        private final TextView nameText;
        private final TextView descText;
        private final TextView priceText;
        private final TextView numberText;

        public OrderGoodsItemHolder(View itemView) {
            super(itemView);

            specPic = itemView.findViewById(R.id.iv_goods_spec_pic);
            nameText = itemView.findViewById(R.id.tv_goods_name);
            descText = itemView.findViewById(R.id.tv_goods_desc);
            priceText = itemView.findViewById(R.id.tv_goods_price);
            numberText = itemView.findViewById(R.id.tv_goods_number);
        }
    }
}

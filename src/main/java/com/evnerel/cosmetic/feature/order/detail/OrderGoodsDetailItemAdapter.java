/*
 * Binds each goods line of an order detail into an item_order_goods row. Each row shows the
 * picture through Glide, the name, the specifications joined by OrderHelper.joinStatusTexts, a
 * formatted price and a quantity such as "x2". The first character and the last three characters
 * of the price are given a 13dp size span.
 */
package com.evnerel.cosmetic.feature.order.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.feature.order.OrderHelper;

/**
 * 详情里面的商品item视图
 */

public class OrderGoodsDetailItemAdapter extends BaseRecyclerAdapter<OrderGoodsDetailItemAdapter.OrderGoodsItemHolder, OrderDetailBean.OrderGoodsBean> {

    /**
     * Used for Glide loads and for string resources; the rows themselves are inflated from the
     * parent's context.
     */
    Context mContext;

    public OrderGoodsDetailItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected OrderGoodsItemHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods, parent, false);
        return new OrderGoodsItemHolder(v);
    }

    @Override
    protected void bindViewHolder(OrderGoodsItemHolder orderGoodsItemHolder, OrderDetailBean.OrderGoodsBean data) {
        Glide.with(mContext).load(data.getPicUrl()).into(orderGoodsItemHolder.picView);
        orderGoodsItemHolder.nameView.setText(data.getGoodsName());
        orderGoodsItemHolder.descView.setText(OrderHelper.joinStatusTexts(data.getSpecifications()));
        // The price goes through the common_price_with_sign resource, and the spans below are
        // applied to the resulting text.
        String value = mContext.getString(R.string.common_price_with_sign, data.getPrice());
        SpannableString spn = new SpannableString(value);
        // For a text such as "¥12.50", the two spans cover "¥" and ".50" and leave "12" at the
        // view's own size; the formatted text needs at least three characters.
        spn.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spn.setSpan(new AbsoluteSizeSpan(13, true), spn.length() - 3, spn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderGoodsItemHolder.priceView.setText(spn);
        orderGoodsItemHolder.numberView.setText("x" + data.getNumber());
    }

    /**
     * Finds each row's views once, when the row is created, so binding only sets their content.
     */
    static class OrderGoodsItemHolder extends RecyclerView.ViewHolder {

        private final ImageView picView;
        private final TextView nameView, descView, priceView, numberView;

        public OrderGoodsItemHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_goods_spec_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            descView = (TextView) itemView.findViewById(R.id.tv_goods_desc);
            priceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
            numberView = (TextView) itemView.findViewById(R.id.tv_goods_number);
        }
    }
}

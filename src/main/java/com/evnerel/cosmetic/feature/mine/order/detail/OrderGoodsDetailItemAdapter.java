/*
 * Binds each product line of an order's detail view into an item_order_goods row. Each row gets an
 * image loaded with Glide, the name, a specifications text built by OrderHelper, a price with
 * smaller edge characters and an "x"-prefixed quantity. getHolder inflates the layout and caches
 * its views in the holder, and bindHolder fills them from one goods bean.
 */
package com.evnerel.cosmetic.feature.mine.order.detail;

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
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseRecyclerAdapter;
import com.evnerel.cosmetic.feature.mine.order.OrderHelper;

public class OrderGoodsDetailItemAdapter extends BaseRecyclerAdapter<OrderGoodsDetailItemAdapter.OrderGoodsItemHolder, OrderDetailBean.OrderGoodsBean> {
    /**
     * Context is used for Glide and the price string resource; inflation uses the parent's context
     * instead.
     */
    Context mContext;

    public OrderGoodsDetailItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected OrderGoodsItemHolder getHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods, parent, false);
        return new OrderGoodsItemHolder(view);
    }

    @Override
    protected void bindHolder(OrderGoodsItemHolder holder, OrderDetailBean.OrderGoodsBean data) {
        Glide.with(mContext).load(data.getPicUrl()).into(holder.img);
        holder.name.setText(data.getGoodsName());
        holder.desc.setText(OrderHelper.contactSpecifications(data.getSpecifications()));
        String price = mContext.getString(R.string.common_price_with_sign, data.getPrice());
        SpannableString priceSpannableString = new SpannableString(price);
        // Both spans set 13 (true means dip units) on the first character and the last three,
        // leaving the middle at the view's own size. For a formatted string of length 6 they cover
        // indices 0 to 1 and 3 to 6. The string needs at least three characters, or the second
        // start index goes negative.
        priceSpannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpannableString.setSpan(new AbsoluteSizeSpan(13, true), price.length() - 3, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(priceSpannableString);
        // Quantity shows as "x" plus the number, so 2 becomes "x2".
        holder.number.setText("x" + data.getNumber());
    }

    static class OrderGoodsItemHolder extends RecyclerView.ViewHolder {

        private final ImageView img;
        private final TextView name;
        private final TextView desc;
        private final TextView price;
        private final TextView number;

        public OrderGoodsItemHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.iv_goods_spec_pic);
            name = (TextView) view.findViewById(R.id.tv_goods_name);
            desc = (TextView) view.findViewById(R.id.tv_goods_desc);
            price = (TextView) view.findViewById(R.id.tv_goods_price);
            number = (TextView) view.findViewById(R.id.tv_goods_number);
        }
    }
}

/*
 * Shows the goods lines of a single order in a RecyclerView. Each row gets a picture loaded
 * through Glide, the goods name, a price formatted through a price string resource, the
 * specifications joined by OrderHelper, and a quantity. The adapter's list may stay null until
 * refreshData fills it, and getItemCount counts null as zero rows, so onBindViewHolder is never
 * asked for a position in a null list.
 */
package com.evnerel.cosmetic.feature.mine.order.item;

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
import com.evnerel.cosmetic.feature.mine.order.OrderHelper;
import com.evnerel.cosmetic.feature.mine.order.ShopOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the goods lines of one order to rows of item_order_goods. The list passed in is copied,
 * so a later refreshData clears and refills only the adapter's own list, never the caller's.
 */
public class OrderGoodsItemAdapter extends RecyclerView.Adapter<OrderGoodsItemAdapter.OrderGoodsItemHolder> {

    /**
     * Used both as the Glide request context and to format the price string, so it must outlive
     * any pending image loads for these rows.
     */
    private Context mContext;

    private List<ShopOrderBean.DataBean.GoodsListBean> data;

    public OrderGoodsItemAdapter(Context context, List<ShopOrderBean.DataBean.GoodsListBean> list) {
        mContext = context;
        // A null argument stays null rather than becoming an empty list, and both getItemCount and
        // refreshData handle that case.
        data = list == null ? null : new ArrayList<>(list);
    }

    @NonNull
    @Override
    public OrderGoodsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches and detaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_order_goods, parent, false);
        return new OrderGoodsItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderGoodsItemHolder holder, int position) {
        ShopOrderBean.DataBean.GoodsListBean bean = data.get(position);
        Glide.with(mContext).load(bean.getPicUrl()).into(holder.img);
        holder.name.setText(bean.getGoodsName());
        // The goods price is passed as the format argument of common_price_with_sign, so the sign
        // and layout of the text come from that resource.
        holder.price.setText(mContext.getString(R.string.common_price_with_sign, bean.getGoodsPrice()));
        holder.desc.setText(OrderHelper.contactSpecifications(bean.getGoodsSpecifications()));
        // The count is shown with an "x" in front, so a quantity of 3 reads "x3".
        holder.number.setText("x" + bean.getNumber());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * A null argument is treated as an empty list, which clears every row. If the constructor left
     * the list null, a new list is created here on the first call.
     */
    public void refreshData(List<ShopOrderBean.DataBean.GoodsListBean> d) {
        if (d == null) {
            d = new ArrayList<>();
        }
        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }
        data.addAll(d);
        // The whole list is redrawn because the new contents are not compared with the old ones.
        notifyDataSetChanged();
    }


    /**
     * Caches the five row views, looked up once when the row is created, so binding does no view
     * lookups.
     */
    static class OrderGoodsItemHolder extends RecyclerView.ViewHolder {

        private final ImageView img;
        private final TextView name;
        private final TextView desc;
        private final TextView price;
        private final TextView number;

        public OrderGoodsItemHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_goods_spec_pic);
            name = itemView.findViewById(R.id.tv_goods_name);
            desc = itemView.findViewById(R.id.tv_goods_desc);
            price = itemView.findViewById(R.id.tv_goods_price);
            number = itemView.findViewById(R.id.tv_goods_number);
        }
    }
}

/*
 * Lists orders in a RecyclerView as single-choice rows, each showing date, status, one inflated
 * child view per goods line, total quantity, actual price and a CheckBox. mCheckedPosition holds
 * the chosen row, starting at the first. Ticking any box moves the choice there, tells the
 * OnOrderCheckListener and asks every row for a "refresh" payload rebind. That payload path only
 * resets checkboxes instead of rebuilding goods views, and onViewRecycled empties the goods
 * container so a reused row does not pile up children.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.feature.order.OrderHelper;

import java.util.List;

public class DelayOrderAdapter extends RecyclerView.Adapter<DelayOrderAdapter.Holder> {
    private Context mContext;
    /**
     * Index of the chosen row, 0 by default, so getSelectedOrder returns the first order before
     * any tap; setData does not reset it.
     */
    private int mCheckedPosition = 0;

    private List<ShopOrderBean.DataBean> mCreditOrderList;
    private OnOrderCheckListener mOrderCheckListener;

    public DelayOrderAdapter(Context context, List<ShopOrderBean.DataBean> orderList) {
        mContext = context;
        mCreditOrderList = orderList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_generate_delay_order_order, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ShopOrderBean.DataBean order = mCreditOrderList.get(position);
        holder.tvOrderDate.setText(order.getAddTime());
        holder.tvOrderState.setText(order.getOrderStatusName());
        // Sums goods quantities, not goods lines: two lines with quantities 2 and 3 show a total
        // of 5.
        int count = 0;
        // Adds to the container without clearing it first, so it relies on onViewRecycled having
        // emptied a reused holder.
        for (ShopOrderBean.DataBean.GoodsListBean goods : order.getGoodsList()) {
            addProductView(holder.llGoodsContainer, goods);
            count += goods.getNumber();
        }
        holder.tvTotalGoodsCount.setText(String.format(mContext.getString(R.string.generate_order_cart_count), count));
        holder.tvTotalPrice.setText(String.valueOf(order.getActualPrice()));
        // drop the listener left over from a recycled binding before changing the check state
        holder.cbSelector.setOnCheckedChangeListener(null);
        if (position == mCheckedPosition) {
            holder.cbSelector.setChecked(true);
        } else {
            holder.cbSelector.setChecked(false);
        }
        // Any change makes this row the chosen one, using its position at click time. Unticking
        // the already chosen row leaves it chosen, because the refresh rebind checks it again.
        holder.cbSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckedPosition = holder.getAdapterPosition();
                if (mOrderCheckListener != null) {
                    mOrderCheckListener.onOrderCheck(getSelectedOrder());
                }
                // The "refresh" payload sends each row to the three-argument onBindViewHolder,
                // which only updates the checkbox.
                notifyItemRangeChanged(0, getItemCount(), "refresh");
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload list counts as a checkbox refresh, and an empty one falls back to
        // the full bind.
        if (payloads.size() > 0) {
            holder.cbSelector.setOnCheckedChangeListener(null);
            if (position == mCheckedPosition) {
                holder.cbSelector.setChecked(true);
            } else {
                holder.cbSelector.setChecked(false);
            }
            holder.cbSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mCheckedPosition = holder.getAdapterPosition();
                    if (mOrderCheckListener != null) {
                        mOrderCheckListener.onOrderCheck(getSelectedOrder());
                    }
                    notifyItemRangeChanged(0, getItemCount(), "refresh");
                }
            });
        } else {
            // The base class sends this to the two-argument onBindViewHolder, which rebuilds the
            // whole row.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        // Removes the goods views added while binding so the next bind of this holder starts with
        // an empty container.
        holder.llGoodsContainer.removeAllViews();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mCreditOrderList.size();
    }

    public void setData(List<ShopOrderBean.DataBean> orderList) {
        // mCheckedPosition carries over to the new list, so it must be below the new size before
        // getSelectedOrder is called.
        mCreditOrderList = orderList;
        notifyDataSetChanged();
    }

    public void setOnCheckListener(@Nullable OnOrderCheckListener listener) {
        mOrderCheckListener = listener;
    }

    public ShopOrderBean.DataBean getSelectedOrder() {
        // On an empty list this throws IndexOutOfBoundsException, since the default index is 0.
        return mCreditOrderList.get(mCheckedPosition);
    }

    private void addProductView(ViewGroup container, ShopOrderBean.DataBean.GoodsListBean goods) {
        View view = getProductView(container, goods);
        container.addView(view);
    }

    private View getProductView(ViewGroup container, ShopOrderBean.DataBean.GoodsListBean goods) {
        // Inflated with the container as parent for layout params but not attached; addProductView
        // adds it to the container.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_generate_delay_order_goods, container, false);
        ImageView ivPic = view.findViewById(R.id.iv_generate_delay_order_goods_pic);
        TextView tvName = view.findViewById(R.id.tv_generate_delay_order_goods_name);
        TextView tvSpec = view.findViewById(R.id.tv_generate_delay_order_goods_spec);
        TextView tvPrice = view.findViewById(R.id.tv_generate_delay_order_goods_price);
        TextView tvCount = view.findViewById(R.id.tv_generate_delay_order_goods_count);

        Glide.with(mContext).load(goods.getPicUrl()).into(ivPic);
        tvName.setText(goods.getGoodsName());
        tvSpec.setText(OrderHelper.joinStatusTexts(goods.getGoodsSpecifications()));
        tvPrice.setText(String.format(mContext.getString(R.string.common_price_with_sign), goods.getGoodsPrice()));
        tvCount.setText(String.format(mContext.getString(R.string.generate_order_count_with_x), goods.getNumber()));
        return view;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TextView tvOrderDate;
        private TextView tvOrderState;
        private CheckBox cbSelector;
        private TextView tvTotalGoodsCount;
        private TextView tvTotalPrice;
        private LinearLayout llGoodsContainer;

        Holder(View itemView) {
            super(itemView);
            tvOrderDate = itemView.findViewById(R.id.tv_generate_delay_order_date);
            tvOrderState = itemView.findViewById(R.id.tv_generate_delay_order_state);
            cbSelector = itemView.findViewById(R.id.cb_generate_delay_order_selector);
            tvTotalGoodsCount = itemView.findViewById(R.id.tv_generate_delay_order_goods_total_count);
            tvTotalPrice = itemView.findViewById(R.id.tv_generate_delay_order_goods_total_price);
            llGoodsContainer = itemView.findViewById(R.id.ll_generate_order_goods_container);
        }
    }

    /**
     * Gets the newly chosen order each time a row's checkbox changes.
     */
    public interface OnOrderCheckListener {
        void onOrderCheck(ShopOrderBean.DataBean order);
    }
}

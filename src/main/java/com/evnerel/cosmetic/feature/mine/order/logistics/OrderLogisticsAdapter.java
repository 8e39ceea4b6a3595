/*
 * Lists the trace entries of a shipment as a vertical timeline using data binding. setData stores
 * the list, and onCreateViewHolder inflates item_order_logistics into a binding. Each holder puts
 * its entry on that binding and chooses which marker and connecting lines show, based on its
 * position.
 */
package com.evnerel.cosmetic.feature.mine.order.logistics;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseBindingHolder;
import com.evnerel.cosmetic.data.entity.OrderLogisticsBean;
import com.evnerel.cosmetic.databinding.ItemOrderLogisticsBinding;

import java.util.List;

public class OrderLogisticsAdapter extends RecyclerView.Adapter<OrderLogisticsAdapter.OrderLogisticsHolder> {
    /**
     * Null until the first non-empty setData. The first list is kept as given, and later lists are
     * copied into it.
     */
    private List<OrderLogisticsBean.TracesBean> data;

    @NonNull
    @Override
    public OrderLogisticsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemOrderLogisticsBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_order_logistics, parent, false);
        return new OrderLogisticsHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderLogisticsHolder holder, int position) {
        holder.bindData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Reports zero items before any data is set, so onBindViewHolder is never called while the
        // list is null.
        return data == null ? 0 : data.size();
    }

    public void setData(List<OrderLogisticsBean.TracesBean> data) {
        // A null or empty list returns before any change, so the traces already shown stay on
        // screen.
        if (data == null || data.size() == 0) {
            return;
        }
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public class OrderLogisticsHolder extends BaseBindingHolder<ItemOrderLogisticsBinding> {

        public OrderLogisticsHolder(ItemOrderLogisticsBinding binding) {
            super(binding);
        }

        public void bindData(OrderLogisticsBean.TracesBean bean, int position) {
            binding.setBean(bean);
            // The first row gets the red point and no line above it. Later rows show the line
            // above, and only the last row hides the line below. With three traces: row 0 shows
            // the point and lower line, row 1 shows both lines, and row 2 shows the upper line
            // only.
            if (position == 0) {
                binding.vRedPoint.setVisibility(View.VISIBLE);
                binding.vLogisticsLineUp.setVisibility(View.GONE);
                binding.vLogisticsLineDown.setVisibility(View.VISIBLE);
            } else {
                binding.vRedPoint.setVisibility(View.GONE);
                binding.vLogisticsLineUp.setVisibility(View.VISIBLE);
                if (position == getItemCount() - 1) {
                    binding.vLogisticsLineDown.setVisibility(View.GONE);
                } else {
                    binding.vLogisticsLineDown.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

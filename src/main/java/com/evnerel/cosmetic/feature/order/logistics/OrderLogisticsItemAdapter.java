/*
 * Shows each image URL of a shipment group as one cell in the card's horizontal strip. Each cell's
 * root view is itself an ImageView that Glide loads.
 */
package com.evnerel.cosmetic.feature.order.logistics;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.cosmetic.R;

public class OrderLogisticsItemAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder, String>
{
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
    {
        return createImageHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, String data)
    {
        // The cast holds because createViewHolder only returns BaseViewHolder<String>.
        bindImageHolder((BaseViewHolder<String>) viewHolder, data);
    }


    protected BaseViewHolder<String> createImageHolder(ViewGroup parent)
    {
        // Each cell inflates item_order_logistics_img and shows the bound URL in onBind.
        return new BaseViewHolder<String>(R.layout.item_order_logistics_img, parent)
        {
            @Override
            protected void onBind(String item)
            {
                showImage(item);
            }

            protected void showImage(String data)
            {
                // Casting itemView requires the inflated layout's root to be an ImageView; Glide
                // ties the load to that view.
                Glide.with(itemView).load(data).into((ImageView) itemView);
            }
        };
    }

    protected void bindImageHolder(BaseViewHolder<String> holder, String data)
    {
        holder.bindData(data);
    }
}

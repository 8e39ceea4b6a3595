/*
 * Shows collected goods as rows with a picture, a name and a price. The base adapter's create and
 * bind hooks hand off to createMineViewHolder and bindCollection, and each bound row is tagged
 * with its position.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.CollectionBean;

/**
 * 我的页面商品列表适配器
 */

public class MineRecyclerAdapter extends BaseRecyclerAdapter {
    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createMineViewHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // Each item must be a CollectListBean; any other type throws ClassCastException.
        bindCollection((MineViewHolder) holder, (CollectionBean.CollectListBean) data);
    }

    public MineRecyclerAdapter(Context context) {
        this.mContext = context;

    }

    class MineViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgGood;
        private TextView tvGoodName;
        private TextView tvGoodPrice;


        MineViewHolder(View itemView) {
            super(itemView);

            imgGood = itemView.findViewById(R.id.imgView_recyclerItemMine);
            tvGoodName = itemView.findViewById(R.id.tv_goodName_recyclerItemMine);
            tvGoodPrice = itemView.findViewById(R.id.tv_goodPrice_recyclerItemMine);
        }
    }

    protected MineViewHolder createMineViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_collection, parent, false);
        return new MineViewHolder(view);
    }

    protected void bindCollection(MineRecyclerAdapter.MineViewHolder holder, CollectionBean.CollectListBean data) {
        holder.tvGoodName.setText(data.getName());
        // The retail price fills the common_price_with_sign format string.
        holder.tvGoodPrice.setText(String.format(mContext.getString(R.string.common_price_with_sign), data.getRetailPrice()));
        // Glide loads the picture with no request options, so no placeholder is set for the load.
        Glide.with(mContext)
                .load(data.getPicUrl())
                .into(holder.imgGood);
        // Stores the holder's adapter position on the row view, so anything that reads the tag can
        // map the row back to its item.
        holder.itemView.setTag(holder.getAdapterPosition());
    }

}

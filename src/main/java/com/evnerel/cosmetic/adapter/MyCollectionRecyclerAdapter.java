/*
 * Lists collected goods with a picture, a name, a short description and a price. The base
 * adapter's create and bind hooks hand off to createCollectionViewHolder and bindCollection. One
 * RequestOptions instance, built in the constructor, is applied to every image load.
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
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.CollectionBean;

/**
 * 收藏列表适配器
 */

public class MyCollectionRecyclerAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    /**
     * Created once with default settings and shared by every bind.
     */
    private RequestOptions requestOptions;

    public MyCollectionRecyclerAdapter(Context context) {
        this.mContext = context;
        requestOptions = new RequestOptions();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createCollectionViewHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // Each item must be a CollectListBean; any other type throws ClassCastException.
        bindCollection((MyCollectionViewHolder) holder, (CollectionBean.CollectListBean) data);
    }

    class MyCollectionViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgGoodPic;
        private TextView tvGoodName;
        private TextView tvGoodBrief;
        private TextView tvGoodPrice;

        /**
         * The private constructor can still be called from the enclosing adapter, because Java
         * lets an outer class use its inner class's private members.
         */
        private MyCollectionViewHolder(View itemView) {
            super(itemView);

            imgGoodPic = itemView.findViewById(R.id.img_goodPic_itemCollection);
            tvGoodName = itemView.findViewById(R.id.tv_goodName_itemCollection);
            tvGoodBrief = itemView.findViewById(R.id.tv_goodBrief_itemCollection);
            tvGoodPrice = itemView.findViewById(R.id.tv_goodPrice_itemCollection);
        }
    }

    protected MyCollectionViewHolder createCollectionViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collection, parent, false);
        return new MyCollectionViewHolder(view);
    }

    protected void bindCollection(MyCollectionRecyclerAdapter.MyCollectionViewHolder holder, CollectionBean.CollectListBean data) {
        holder.tvGoodName.setText(data.getName());
        holder.tvGoodBrief.setText(data.getBrief());
        // Uses the same common_price_with_sign template as MineRecyclerAdapter for the retail
        // price.
        holder.tvGoodPrice.setText(String.format(mContext.getString(R.string.common_price_with_sign), data.getRetailPrice()));
        // No tag or click listener is set here, unlike MineRecyclerAdapter, which tags each row
        // with its position.
        Glide.with(mContext)
                .load(data.getPicUrl())
                .apply(requestOptions)
                .into(holder.imgGoodPic);
    }
}

/*
 * Lists goods as cells with a picture, name and retail price, and passes a tapped Goods to an
 * optional listener. setData replaces the whole list with explicit remove and insert notices.
 * addData appends a page after the current end. The list passed to the constructor is the one that
 * gets changed.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private List<Goods> goodsList;
    private OnItemClickListener<Goods> clickListener;
    private RequestOptions requestOptions;

    public CategoryDetailAdapter(Context context, List<Goods> goodsList) {
        mContext = context;
        this.goodsList = goodsList;

        requestOptions = new RequestOptions();
        // Each picture is first fitted inside its bounds and then given corners rounded by 4 dp.
        requestOptions = requestOptions
                .transform(new FitCenter(), new RoundedCorners(ScreenUtils.dp2px(4)))
                .placeholder(R.drawable.holder_goods_pic);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_category_detail, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder itemViewHolder = (Holder) holder;
        Goods goods = goodsList.get(position);
        Glide.with(mContext)
                .load(goods.getPicUrl())
                .apply(requestOptions)
                .into(itemViewHolder.picView);
        itemViewHolder.nameView.setText(goods.getName());
        itemViewHolder.priceView.setText(String.format(mContext.getString(R.string
                .common_price_with_sign), goods.getRetailPrice()));

        // The bound position is tagged on the row so onClick can map a tap back to its Goods.
        itemViewHolder.itemView.setTag(position);
        itemViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public void setData(@NonNull List<Goods> goods) {
        // The old size is read before clearing because the removal notice needs it.
        int size = goodsList.size();

        goodsList.clear();
        // With nothing shown there is nothing to remove, so only an insert is reported; 0 old and
        // 10 new reports inserting positions 0 to 9.
        if (size == 0) {
            goodsList.addAll(goods);
            notifyItemRangeInserted(0, goods.size());
        } else {
            // Removal is reported while the list is empty and before the new goods are added, so
            // the counts match each step; 10 old and 4 new reports removing 10, then inserting 4.
            notifyItemRangeRemoved(0, size);
            goodsList.addAll(goods);
            notifyItemRangeInserted(0, goods.size());
        }
    }

    public void addData(@NonNull List<Goods> goods) {
        int size = goodsList.size();
        goodsList.addAll(goods);
        // Inserts start at the old size; 20 shown plus 10 more reports inserting positions 20 to
        // 29.
        notifyItemRangeInserted(size, goods.size());
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<Goods> listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (clickListener != null) {
            // The second argument is always null from this adapter.
            clickListener.onItemClick(goodsList.get(position), null);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView priceView;

        Holder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_category_detail_goods_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_category_detail_goods_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_category_detail_goods_price);
        }
    }
}

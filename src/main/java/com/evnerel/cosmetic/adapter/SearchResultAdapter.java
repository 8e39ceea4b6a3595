package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Goods found by a search, as the same cells as a category's goods (picture, name, retail price).
 * Once a first page has arrived empty, a single "nothing found" row is shown instead. A tapped
 * cell's Goods goes to the listener (tag null).
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int TYPE_GOODS = 0;
    private static final int TYPE_EMPTY = 1;
    private static final String TEXT_EMPTY = "没有找到相关商品";

    private final Context mContext;
    private final List<Goods> goodsList = new ArrayList<>();
    private final RequestOptions requestOptions;
    private OnItemClickListener<Goods> clickListener;
    private boolean loaded;

    public SearchResultAdapter(Context context) {
        mContext = context;
        requestOptions = new RequestOptions()
                .transform(new FitCenter(), new RoundedCorners(ScreenUtils.dp2px(4)))
                .placeholder(R.drawable.holder_goods_pic);
    }

    /**
     * The first page: replaces everything shown.
     */
    public void replaceData(@NonNull List<Goods> goods) {
        loaded = true;
        goodsList.clear();
        goodsList.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * A further page, appended after the current end.
     */
    public void addData(@NonNull List<Goods> goods) {
        int size = goodsList.size();
        goodsList.addAll(goods);
        notifyItemRangeInserted(size, goods.size());
    }

    public boolean isEmpty() {
        return goodsList.isEmpty();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<Goods> listener) {
        clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return goodsList.isEmpty() ? TYPE_EMPTY : TYPE_GOODS;
    }

    @Override
    public int getItemCount() {
        return goodsList.isEmpty() ? (loaded ? 1 : 0) : goodsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            TextView emptyView = new TextView(parent.getContext());
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(200)));
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextSize(14);
            emptyView.setTextColor(0xFF999999);
            emptyView.setText(TEXT_EMPTY);
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_detail, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof Holder)) return;
        Holder goodsHolder = (Holder) holder;
        Goods goods = goodsList.get(position);
        Glide.with(mContext).load(goods.getPicUrl()).apply(requestOptions).into(goodsHolder.picView);
        goodsHolder.nameView.setText(goods.getName());
        goodsHolder.priceView.setText(String.format(mContext.getString(R.string.common_price_with_sign), goods.getRetailPrice()));
        goodsHolder.itemView.setTag(position);
        goodsHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(goodsList.get((int) v.getTag()), null);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final ImageView picView;
        private final TextView nameView;
        private final TextView priceView;

        Holder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_category_detail_goods_pic);
            nameView = itemView.findViewById(R.id.tv_category_detail_goods_name);
            priceView = itemView.findViewById(R.id.tv_category_detail_goods_price);
        }
    }
}

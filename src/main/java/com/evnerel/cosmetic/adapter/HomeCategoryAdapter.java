/*
 * Shows category icons loaded through Glide and reports a tapped category to an optional listener.
 * onCreateViewHolder and onBindViewHolder cast to, and delegate to, the typed createHolder and
 * bindHolder, so every holder this adapter handles is its own Holder. Each bound item view carries
 * its position as a tag. The adapter's single shared onClick reads that tag back to look up the
 * category in the current list.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.HomeGoodsCategory;

import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private RequestOptions requestOptions;
    private List<HomeGoodsCategory> categories;
    private OnItemClickListener<HomeGoodsCategory> itemClickListener;

    public HomeCategoryAdapter(Context context, @NonNull List<HomeGoodsCategory> categories) {
        mContext = context;
        this.categories = categories;
        // Built once and reused for every load, so each icon shows the placeholder drawable until
        // Glide finishes.
        requestOptions = new RequestOptions().placeholder(R.drawable.holder_goods_pic);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, parent, false);
        return new Holder(sView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        HomeGoodsCategory category = categories.get(position);
        Glide.with(mContext).load(category.getIconUrl()).apply(requestOptions).into(holder.iconView);
        // The tag is rewritten on every bind, so a recycled view always holds the position it
        // currently shows. onClick casts this tag back to an int.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if (itemClickListener != null) {
            // Only a set listener is told, and the second argument is always null here.
            itemClickListener.onItemClick(categories.get(pos), null);
        }
    }

    public void setItemClickListener(@Nullable OnItemClickListener<HomeGoodsCategory> listener) {
        itemClickListener = listener;
    }

    /**
     * Swaps in the given list reference, then rebinds all rows, which also refreshes every
     * position tag.
     */
    public void setData(@NonNull List<HomeGoodsCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        Holder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_home_category_icon);
        }
    }
}

/*
 * Shows subcategories as icon-and-name tiles and reports taps to an OnItemClickListener with the
 * tag "subCategory". Each bind writes the row position into the item view's tag, and the shared
 * click handler reads it back to look up the category. The adapter works on the list passed to its
 * constructor, and setData refills that same list.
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
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.GoodsCategory;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private List<GoodsCategory> categories;
    /**
     * Built once in the constructor and applied to every icon load, so its settings are shared by
     * all rows.
     */
    private RequestOptions requestOptions;
    private OnItemClickListener<GoodsCategory> listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The given context is kept and used for every Glide load, so the adapter's image requests are
     * tied to that context rather than to each row's view.
     */
    public SubCategoryAdapter(Context context, @NonNull List<GoodsCategory> categories) {
        this.mContext = context;
        this.categories = categories;
        requestOptions = new RequestOptions().placeholder(R.drawable.holder_goods_pic);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_sub_category, parent, false);
        return new Holder(view);
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        GoodsCategory category = categories.get(position);
        Glide.with(mContext).load(category.getIconUrl()).apply(requestOptions).into(holder.iconImage);
        holder.nameText.setText(category.getName());
        // The position is written on every bind, so a recycled view always maps back to its
        // current category in onClick.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed before the listener check, so a row clicked before it has been bound
        // would fail here even when no listener is set.
        int position = (int) v.getTag();
        if (listener != null) {
            listener.onItemClick(categories.get(position), "subCategory");
        }
    }


    public void setOnItemClickListener(@Nullable OnItemClickListener<GoodsCategory> listener) {
        this.listener = listener;
    }

    /**
     * Both branches do the same thing: they clear the list the adapter holds, copy the new items
     * in and redraw everything. The old size makes no difference to the result.
     */
    public void setData(@NonNull List<GoodsCategory> categories) {
        int oldSize = this.categories.size();
        this.categories.clear();
        if (oldSize == 0) {
            this.categories.addAll(categories);
            notifyDataSetChanged();
        } else {
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView nameText;

        Holder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_category_sub_category);
            nameText = (TextView) itemView.findViewById(R.id.tv_category_sub_category_name);
        }
    }
}

/*
 * Shows cart entries in a read-only row with picture, name, specs and product price, and no
 * checkbox or quantity controls. A tap on a row passes its Cart to an optional listener with a
 * null second argument. setData replaces the contents of the constructor's list and redraws all
 * rows.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Cart;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

public class DeletedCartAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private List<Cart> carts;
    private OnItemClickListener<Cart> clickListener;
    private RequestOptions requestOptions;

    public DeletedCartAdapter(Context context, @NonNull List<Cart> carts) {
        this.mContext = context;
        this.carts = carts;

        this.requestOptions = new RequestOptions();
        // Every picture gets corners rounded by 4 dp, converted to pixels.
        requestOptions = requestOptions.transform(new RoundedCorners(ScreenUtils.dp2px(4)));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_deleted,
                parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder itemHolder = (Holder) holder;
        Cart cart = carts.get(position);
        Glide.with(mContext)
                .load(cart.getPicUrl())
                .apply(requestOptions)
                .into(itemHolder.pictureView);
        itemHolder.briefView.setText(cart.getGoodsName());
        StringBuilder builder = new StringBuilder();
        // Each spec is followed by two spaces, giving a trailing gap after the last one.
        for (String spec : cart.getProduct().getSpecificationList()) {
            builder.append(spec);
            builder.append("  ");
        }
        itemHolder.specView.setText(builder.toString());
        // Always shows the product price; the activity price and perLimit are not consulted here.
        itemHolder.priceView.setText(String.format(mContext.getString(R.string
                .common_price_with_sign), cart.getProduct().getPrice()));
        // The position tag is read back by onClick to find the Cart.
        itemHolder.itemView.setTag(position);
        itemHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return carts.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tag is never read.
        if (clickListener != null) {
            int position = (int) v.getTag();
            clickListener.onItemClick(carts.get(position), null);
        }
    }

    public void setData(@NonNull List<Cart> carts) {
        // Clears and refills the constructor's list in place, so the caller's list changes too.
        this.carts.clear();
        this.carts.addAll(carts);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<Cart> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Cart> getCarts() {
        return carts;
    }

    /**
     * Finds the four child views of item_cart_deleted once, so every bind reuses them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private ImageView pictureView;
        private TextView briefView;
        private TextView specView;
        private TextView priceView;

        public Holder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_cart_deleted_picture);
            briefView = (TextView) itemView.findViewById(R.id.tv_cart_deleted_brief);
            specView = (TextView) itemView.findViewById(R.id.tv_cart_deleted_spec);
            priceView = (TextView) itemView.findViewById(R.id.tv_cart_deleted_price);
        }
    }
}

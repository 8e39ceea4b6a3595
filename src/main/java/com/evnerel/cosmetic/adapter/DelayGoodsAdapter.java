/*
 * Shows a RecyclerView list with two kinds of rows, chosen per item by
 * FakeGoods.isCategoryImage(): a category picture row and a goods row with picture, name and
 * price. Goods rows store their adapter position in the item view's tag and all use this adapter
 * as their click listener, so onClick reads the tag back to find the clicked FakeGoods and passes
 * it on. Images load through Glide, and goods pictures use one set of options built in the
 * constructor.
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
import com.evnerel.cosmetic.feature.delay.FakeGoods;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

public class DelayGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<FakeGoods> mFakeGoodsList;
    private RequestOptions mGlideOptions;

    private OnItemClickListener<FakeGoods> mItemClickListener;

    /**
     * View type constants returned by getItemViewType; onCreateViewHolder treats any type other
     * than TYPE_GOODS as a category row.
     */
    private static final int TYPE_CATEGORY_IMAGE = 0;
    private static final int TYPE_GOODS = 1;

    public DelayGoodsAdapter(Context context, List<FakeGoods> fakeGoodsList) {
        mContext = context;
        mFakeGoodsList = fakeGoodsList;
        mGlideOptions = new RequestOptions();
        // Fits the picture and then rounds its corners by 4 dp converted to pixels, showing
        // holder_goods_pic while it loads; the chained result is what gets stored.
        mGlideOptions = mGlideOptions.transforms(new FitCenter(), new RoundedCorners(ScreenUtils.dp2px(4)))
                .placeholder(R.drawable.holder_goods_pic);
    }

    @Override
    public int getItemViewType(int position) {
        if (mFakeGoodsList.get(position).isCategoryImage()) {
            return TYPE_CATEGORY_IMAGE;
        }
        return TYPE_GOODS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_GOODS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delay_goods, parent, false);
            return new GoodsHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delay_goods_category, parent, false);
            return new CategoryImageHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Chooses on the holder's class, not the view type, and casts every non-GoodsHolder to
        // CategoryImageHolder, so only these two holder types may ever be created.
        if (holder instanceof GoodsHolder) {
            GoodsHolder goodsHolder = (GoodsHolder) holder;
            Goods goods = mFakeGoodsList.get(position).getGoods();
            Glide.with(mContext).load(goods.getPicUrl()).apply(mGlideOptions).into(goodsHolder.ivPic);
            goodsHolder.tvName.setText(goods.getName());
            goodsHolder.tvPrice.setText(String.format(mContext.getString(R.string.common_price_with_sign), goods.getRetailPrice()));
            // The tag holds the position at bind time, and onClick uses it as an index into the
            // current list, so the list must be rebound after it changes, as setData does, for
            // tags to match.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        } else {
            CategoryImageHolder categoryHolder = (CategoryImageHolder) holder;
            // Category rows load without mGlideOptions, so they get no rounding or placeholder,
            // and they get no click listener.
            Glide.with(mContext).load(mFakeGoodsList.get(position).getCategoryPicUrl()).into(categoryHolder.ivCategoryImage);
        }
    }

    @Override
    public int getItemCount() {
        return mFakeGoodsList.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Only goods rows carry an Integer tag and this listener, so the cast unboxes the
            // position saved in onBindViewHolder.
            int position = (int) v.getTag();
            // The event name passed here is always null.
            mItemClickListener.onItemClick(mFakeGoodsList.get(position),
                    null);
        }
    }

    public void setData(@NonNull List<FakeGoods> goodsList) {
        // Keeps the caller's list object instead of copying it, so later changes the caller makes
        // to it show up here.
        mFakeGoodsList = goodsList;
        notifyDataSetChanged();
    }

    /**
     * Null turns off click forwarding, which onClick checks for.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener<FakeGoods> listener) {
        mItemClickListener = listener;
    }

    private static class CategoryImageHolder extends RecyclerView.ViewHolder {
        ImageView ivCategoryImage;

        CategoryImageHolder(View itemView) {
            super(itemView);
            ivCategoryImage = itemView.findViewById(R.id.iv_delay_goods_category_pic);
        }
    }

    private static class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView tvName;
        TextView tvPrice;

        GoodsHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_delay_goods_pic);
            tvName = itemView.findViewById(R.id.tv_delay_goods_name);
            tvPrice = itemView.findViewById(R.id.tv_delay_goods_price);
        }
    }
}

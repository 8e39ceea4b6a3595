/*
 * Lists Brand entries with a logo, a name and a formatted floor price, loading each logo with
 * Glide using a fit-center and 5dp rounded-corner transform. The list passed to the constructor is
 * kept and edited in place by setData and appendData, and both send range notifications. Row
 * clicks are handled by the adapter itself. Each itemView is tagged with its position, and onClick
 * passes the brand at that position to the listener with "subCategory" as the second argument.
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
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    
    private OnItemClickListener<Brand> itemClickListener;
    private Context mContext;
    
    private List<Brand> brands;
    private RequestOptions requestOptions;

    public BrandListAdapter(Context context, @NonNull List<Brand> brands) {
        mContext = context;
        this.brands = brands;
        requestOptions = new RequestOptions();
        // The transformations apply in order, so the image is fitted first and the 5dp corners are
        // rounded on the fitted result.
        requestOptions = requestOptions.transform(new FitCenter(), new RoundedCorners(ScreenUtils.dp2px(5)));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_brand_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder)holder, position);
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        Brand brand = brands.get(position);
        // The placeholder comes from a new options object on each bind, which is then merged with
        // the shared transform options.
        Glide.with(mContext)
                .load(brand.getPicUrl())
                .apply(new RequestOptions().placeholder(R.drawable.holder_brand_detail))
                .apply(requestOptions)
                .into(holder.picView);
        holder.nameView.setText(brand.getName());
        // The floor price fills the brand_floor_price format string.
        holder.priceView.setText(String.format(
                mContext.getString(R.string.brand_floor_price), brand.getFloorPrice()));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public void onClick(View v) {
        // The position tag set in bindHolder identifies the clicked brand. It is read before the
        // listener null check.
        int index = (int)v.getTag();
        if(itemClickListener != null) {
            itemClickListener.onItemClick(brands.get(index), "subCategory");
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<Brand> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(@NonNull List<Brand> brands) {
        // The old size is saved before clearing, because the removal notification needs it. For
        // example, going from 6 items to 2 sends remove(0, 6) and then insert(0, 2).
        int preSize = this.brands.size();
        this.brands.clear();
        if(preSize == 0) {
            this.brands.addAll(brands);
            notifyItemRangeInserted(0, brands.size());
        } else {
            notifyItemRangeRemoved(0, preSize);
            this.brands.addAll(brands);
            notifyItemRangeInserted(0, brands.size());
        }
    }

    public void appendData(@NonNull List<Brand> brands) {
        int preSize = this.brands.size();
        this.brands.addAll(brands);
        // New brands start at the old size. For example, appending 3 brands to 8 notifies
        // insert(8, 3).
        notifyItemRangeInserted(preSize, brands.size());
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView priceView;

        Holder(View itemView) {
            super(itemView);
            picView = (ImageView)itemView.findViewById(R.id.iv_brand_list_pic);
            nameView = (TextView)itemView.findViewById(R.id.tv_brand_list_name);
            priceView = (TextView)itemView.findViewById(R.id.tv_brand_list_price);
        }
    }

}

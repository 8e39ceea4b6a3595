/*
 * Shows brand images with rounded corners. Position 0 is a wide header tile and every other
 * position is a smaller tile; all of them use the same layout and differ only in height. Each
 * bound item stores its position as a view tag, so the one shared click handler can look up the
 * brand and pass it to the optional listener with a null string.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

public class HomeBrandAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static int TYPE_HEADER = 0;
    private static int TYPE_ITEM = 1;
    private Context mContext;
    private List<Brand> brands;
    private OnItemClickListener<Brand> listener;
    private RequestOptions requestOptions;

    public HomeBrandAdapter(Context mContext, @NonNull List<Brand> brands) {
        this.mContext = mContext;
        // The list is kept as given, not copied, so changes made to it later still need a notify
        // call before they show.
        this.brands = brands;
        // The 6 dp corner radius is converted to pixels once here and reused for every load.
        requestOptions = new RequestOptions()
            .transform(new RoundedCorners(ScreenUtils.dp2px(6)))
            .placeholder(R.drawable.holder_home_hot_brand);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is a header, and it uses the same list, so brands.get(0) is what
        // the header shows.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_brand, parent, false);
        return new Holder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        Brand brand = brands.get(position);
        Glide.with(mContext).load(brand.getHomePicurl()).apply(requestOptions).into(holder.bgImage);
        // The tag is refreshed on every bind, so a recycled view reports its current position when
        // clicked.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public void onClick(View view) {
        // Reads the position tag set in bindHolder. The click listener is attached only there, so
        // every clickable view carries a tag.
        int position = (int) view.getTag();
        if (listener!=null) {
            listener.onItemClick(brands.get(position), null);
        }
    }

    public void setItemClickListener(@Nullable OnItemClickListener<Brand> listener) {
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {

        private ImageView bgImage;

        Holder(View itemView, int viewType) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.iv_home_brand_bg);
            FrameLayout rootView = itemView.findViewById(R.id.fl_home_brand_item_root);
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            // the first item spans the full width, the others are laid out three per row
            if (viewType == 0) {
                // The header's height follows a 355:139 width-to-height ratio over the screen
                // width minus 20 dp. On a 1080 px screen at 3x density, (1080-60)*139/355 gives
                // 399 px.
                params.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20)) * 139/355;
            }else {
                // Other tiles take a third of the screen width minus 32 dp, scaled by 141/115 with
                // integer division at each step. At 1080 px and 3x density, (1080-96)/3 is 328,
                // and 328*141/115 gives 402 px.
                params.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(32))/3 * 141/115;
            }
            rootView.setLayoutParams(params);
        }
    }
}

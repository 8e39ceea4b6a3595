/*
 * Grid adapter that shows one Glide-loaded thumbnail per PhotoInfo and reports taps by position.
 * Each bound item view stores its position as its tag and uses the adapter itself as its click
 * listener. onClick reads that tag back and calls the registered listener with the position and a
 * null tag string.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.PhotoInfo;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<PhotoInfo> mList;
    private Context mContext;
    private OnItemClickListener itemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PhotoAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference and notifyDataSetChanged rebinds every row. A null list shows
     * zero items because getItemCount checks for it.
     */
    public void setList(List<PhotoInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }

    @NonNull
    public MyViewHolder createMyViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_photo_select, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }


    public void bindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A quarter of the screen width is used as the height, matching the four-column grid, so a
        // 1080 px wide screen gives 270 px tall cells.
        holder.imageView.getLayoutParams().height = ScreenUtils.getScreenWidth() / 4;
        Glide.with(mContext).load(mList.get(position).getPhotoPath()).into(holder.imageView);
        // The tag is reset on every bind because a recycled view can be bound to a different
        // position. onClick depends on the tag being current.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            int position = (int) v.getTag();
            itemClickListener.onItemClick(position, null);
        }
    }

    /**
     * Looks up the ImageView once for each inflated item view.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_photo);
        }
    }
}

/*
 * Grid adapter for one row's review photos. It shows each chosen picture with a delete button,
 * plus a trailing add slot while there are fewer than six. Tapping add opens PhotoPicker for the
 * remaining count and stores this adapter in the static currentAdapter. The activity's
 * onActivityResult then goes through OrderEstimateItemAdapter.attachPhotos to append the result
 * here. Tapping delete removes the picture at that position and redraws the grid.
 */
package com.evnerel.cosmetic.feature.order.estimate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photopicker.PhotoPicker;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;

/**
 * 评价图片的数据适配器
 */

public class OrderEstimatePicItemAdapter extends BaseRecyclerAdapter<OrderEstimatePicItemAdapter.PicViewHolder, String> {

    private Context mContext;
    /**
     * Shared by all instances: set when an add slot is tapped and cleared by attachPhotos once the
     * photos are delivered.
     */
    public static OrderEstimatePicItemAdapter currentAdapter;

    OrderEstimatePicItemAdapter(Context context) {
        mContext = context;
    }

    protected OrderEstimatePicItemAdapter.PicViewHolder createPicHolder(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_order_estimate_pic, parent, false);
        return new PicViewHolder(v);
    }

    /**
     * Left empty because onBindViewHolder is overridden and binds by position itself.
     */
    @Override
    protected void bindViewHolder(PicViewHolder holder, String data) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions below the picture count show pictures, and the position equal to the count is
        // the add slot; with 2 pictures, positions 0 and 1 are pictures and 2 is the add slot.
        int count = data == null ? 0 : data.size();
        PicViewHolder picViewHolder = (PicViewHolder) holder;
        // the last slot past the selected pictures is the "add" button
        if (count <= holder.getAdapterPosition()) {
            picViewHolder.deleteView.setVisibility(View.GONE);
            picViewHolder.picView.setVisibility(View.GONE);
            picViewHolder.addView.setVisibility(View.VISIBLE);
        } else {
            picViewHolder.deleteView.setVisibility(View.VISIBLE);
            picViewHolder.picView.setVisibility(View.VISIBLE);
            picViewHolder.addView.setVisibility(View.GONE);
            Glide.with(mContext).load(data.get(position)).into(picViewHolder.picView);
        }
    }

    @Override
    public int getItemCount() {
        int count = data == null ? 0 : data.size();
        // Adds one slot for the add button until there are six pictures: 0 pictures give 1 slot, 5
        // give 6, and 6 give 6 with no add slot.
        return count < 6 ? count + 1 : 6;
    }

    @Override
    protected PicViewHolder createViewHolder(ViewGroup parent) {
        return createPicHolder(parent);
    }

    class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView picView;
        private final ImageView addView;
        private final View deleteView;

        PicViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_order_estimate_pic);
            addView = (ImageView) itemView.findViewById(R.id.iv_order_estimate_pic_add);
            deleteView = itemView.findViewById(R.id.iv_delete_item);
            deleteView.setOnClickListener(this);
            addView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // For a delete tap this position is also the index of the picture in data.
            int idx = getAdapterPosition();
            switch (v.getId()) {
                case R.id.iv_delete_item:
                    data.remove(idx);
                    // A full redraw is used because removing a picture shifts later positions and
                    // can bring the add slot back.
                    notifyDataSetChanged();
                    break;
                case R.id.iv_order_estimate_pic_add:
                    int maxCount = 6;
                    // The picker may return only the remaining room; with 2 pictures chosen it
                    // allows 4 more.
                    int selectedCount = data == null ? 0 : data.size();
                    PhotoPicker.builder()
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPhotoCount(maxCount - selectedCount)
                            .setPreviewEnabled(false)
                            .start((Activity) mContext);
                    // Records this grid as the target for the picker's result, which the activity
                    // receives after this click handler has returned.
                    currentAdapter = OrderEstimatePicItemAdapter.this;
                    break;
            }
        }
    }
}

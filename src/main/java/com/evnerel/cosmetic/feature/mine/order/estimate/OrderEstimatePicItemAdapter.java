/*
 * Shows up to MAX_PICS photos for one rating row as a grid, plus a trailing add cell while there
 * is room. onBindViewHolder does all binding and picks photo or add cell by position. Tapping the
 * add cell opens the photo picker from the hosting Activity and stores this instance in the static
 * adapter field, so the row adapter can route the result back here. The delete button removes the
 * photo at its position.
 */
package com.evnerel.cosmetic.feature.mine.order.estimate;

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
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseRecyclerAdapter;

public class OrderEstimatePicItemAdapter extends BaseRecyclerAdapter<OrderEstimatePicItemAdapter.PicViewHolder, String> {
    private Context mContext;

    public static final int MAX_PICS = 6;

    /**
     * Shared by all instances, it holds the grid whose add cell was tapped most recently;
     * refreshItemPic clears it once the picker result is delivered.
     */
    public static OrderEstimatePicItemAdapter adapter;

    OrderEstimatePicItemAdapter(Context context) {

        mContext = context;
    }

    @Override
    protected PicViewHolder getHolder(ViewGroup parent) {
        final View pic = LayoutInflater.from(mContext).inflate(R.layout.item_order_estimate_pic, parent, false);
        return new PicViewHolder(pic);
    }

    /**
     * Positions at or past the photo count show the add cell; the rest show the photo at that
     * position with its delete button. bindHolder stays empty because this override does the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int count = mDataList == null ? 0 : mDataList.size();
        PicViewHolder picViewHolder = (PicViewHolder)holder;
        if (count <= holder.getAdapterPosition()) {
            picViewHolder.delete.setVisibility(View.GONE);
            picViewHolder.pic.setVisibility(View.GONE);
            picViewHolder.picAdd.setVisibility(View.VISIBLE);
        } else {
                picViewHolder.delete.setVisibility(View.VISIBLE);
                picViewHolder.pic.setVisibility(View.VISIBLE);
                picViewHolder.picAdd.setVisibility(View.GONE);
                Glide.with(mContext).load(mDataList.get(position)).into(picViewHolder.pic);
        }
    }

    @Override
    public int getItemCount() {
        int count = mDataList == null ? 0 : mDataList.size();
        if (count < MAX_PICS) {
            count++;
        } else {
            count = MAX_PICS;
        }
        return count;
    }

    @Override
    protected void bindHolder(PicViewHolder holder, String data) {

    }

    class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView pic;
        private final ImageView picAdd;
        private final View delete;

        PicViewHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.iv_order_estimate_pic);
            picAdd = (ImageView) view.findViewById(R.id.iv_order_estimate_pic_add);
            delete = view.findViewById(R.id.iv_delete_item);
            delete.setOnClickListener(this);
            picAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.iv_delete_item:
                    // A full refresh is used so the add cell comes back when the grid drops below
                    // MAX_PICS.
                    mDataList.remove(position);
                    notifyDataSetChanged();
                    break;
                case R.id.iv_order_estimate_pic_add:
                    // The picker is limited to the free slots, so 2 photos already chosen allow 4
                    // more.
                    int canSelect = MAX_PICS - (mDataList != null ? mDataList.size() : 0);
                    // mContext must be an Activity, because the picker is started from it and its
                    // result arrives in that activity's onActivityResult.
                    PhotoPicker.builder()
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPhotoCount(canSelect)
                            .setPreviewEnabled(false)
                            .start((Activity) mContext);

                    // Set after the picker starts so refreshItemPic knows which grid to fill.
                    adapter = OrderEstimatePicItemAdapter.this;
                    break;
                default:
                    break;
            }
        }
    }
}

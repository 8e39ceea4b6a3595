/*
 * Lists photo folders in the folder picker sheet. Each row shows the folder name, its photo count
 * with the 张 suffix, and its first photo as a thumbnail. Clicks are reported as in PhotoAdapter:
 * the bound position is stored as the item view's tag and passed to the listener with a null tag
 * string.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.PhotoInfo;

import java.util.List;

public class PhotoFileAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    private List<PhotoFolderInfo> list;
    private OnItemClickListener itemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PhotoFileAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is held by reference and every row is rebound; a null list yields zero rows.
     */
    public void setList(List<PhotoFolderInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPhotoFileViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PhotoFileViewHolder) holder, position);
    }

    @NonNull
    public PhotoFileViewHolder createPhotoFileViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_photo_file, parent, false);
        return new PhotoFileViewHolder(v);
    }

    public void bindViewHolder(@NonNull PhotoFileViewHolder viewHolder, int position) {
        viewHolder.folderName.setText(list.get(position).getFolderName());
        // The count is the size of the folder's photo list, so a folder of 12 photos shows "12张".
        viewHolder.photoCount.setText(list.get(position).getPhotoList().size() + "张");
        // 相册为空时没有封面可显示
        if (!list.get(position).getPhotoList().isEmpty()) {
            // PhotoTools adds photos newest first by date taken, so element 0 is the folder's
            // newest image.
            Glide.with(mContext).load(list.get(position).getPhotoList().get(0).getPhotoPath()).into(viewHolder.thumbnail);
        }
        // Reset on each bind, since recycled rows move between positions and onClick reads this
        // tag.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The position is the folder's index in the list given to setList.
            int position = (int) v.getTag();
            itemClickListener.onItemClick(position, null);
        }
    }

    class PhotoFileViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private TextView folderName;
        private TextView photoCount;

        public PhotoFileViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_itemPhotoFile);
            folderName = itemView.findViewById(R.id.tv_fileName_itemPhotoFile);
            photoCount = itemView.findViewById(R.id.tv_photoMount_itemPhotoFile);
        }
    }
}

/*
 * Shows a short comment list on the goods detail screen: avatar, nickname, star rating and text,
 * with a placeholder string when the text is empty. Each whole row is tagged with its position and
 * uses this adapter as its click listener. onClick forwards the row's comment, with a null second
 * argument, to the item click listener. setData refills the held list in place using remove and
 * insert notifications.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.List;

/**
 * 商品详情评论 Adapter
 */
public class GoodsDetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<Comment> comments;
    private RequestOptions avatarOptions;
    private OnItemClickListener<Comment> listener;

    public GoodsDetailCommentAdapter(Context context, @NonNull List<Comment> comments) {
        this.mContext = context;
        this.comments = comments;
        this.avatarOptions = new RequestOptions();
        // Avatars get 17dp rounded corners and the default head drawable while the image loads;
        // transform returns a new object, so it is reassigned.
        this.avatarOptions = this.avatarOptions.transform(new RoundedCorners(ScreenUtils.dp2px(17)))
                .placeholder(R.drawable.ic_head);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_detail_comment,
                parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        Comment comment = comments.get(position);
        // 头像
        Glide.with(mContext).load(comment.getAvatar()).apply(avatarOptions).into(h.avatarView);
        h.nicknameView.setText(comment.getNickname());
        // Null or empty text falls back to the comment_null string.
        h.contentView.setText(TextUtils.isEmpty(comment.getContent()) ? mContext.getString(R.string.comment_null) : comment.getContent());
        h.ratingBar.setRating(comment.getStar());
        // Rewritten on every bind, so a recycled row reports the comment it now shows.
        h.itemView.setTag(position);
        h.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Reads the plain, unkeyed tag that binding sets on the row view.
            int position = (int) v.getTag();
            // Rows carry no picture index, so the second argument is null.
            listener.onItemClick(comments.get(position), null);
        }
    }

    /**
     * Clears and refills the held list, so the argument must be a different list object; 3 old and
     * 2 new give remove(0,3) then insert(0,2), while an empty adapter reports only the insertion.
     */
    public void setData(@NonNull List<Comment> comments) {
        int count = this.comments.size();
        this.comments.clear();
        if (count == 0) {
            this.comments.addAll(comments);
            notifyItemRangeInserted(0, comments.size());
        } else {
            notifyItemRangeRemoved(0, count);
            this.comments.addAll(comments);
            notifyItemRangeInserted(0, comments.size());
        }
    }

    /**
     * Passing null stops row clicks from being forwarded.
     */
    public void setItemClickListener(@Nullable OnItemClickListener<Comment> listener) {
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nicknameView;
        private RatingBar ratingBar;
        private TextView contentView;

        Holder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_goods_detail_comment_avatar);
            nicknameView = itemView.findViewById(R.id.tv_goods_detail_comment_nickname);
            ratingBar = itemView.findViewById(R.id.rating_goods_detail_comment);
            contentView = itemView.findViewById(R.id.tv_goods_detail_comment_content);
        }
    }

}

/*
 * Binds a list of goods comments: avatar, nickname, star rating, text, a spec line and up to six
 * pictures laid out in two rows of three. Each picture view is tagged with its row position and
 * uses this adapter as its click listener. onClick maps the tapped view's id to a picture index
 * from 0 to 5 and reports it, with the comment, to the item click listener. setData refills the
 * held list in place with remove and insert notifications, and appendData adds a page of comments
 * at the end.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论 Adapter
 */
public class GoodsCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<Comment> comments;
    /**
     * Picture corners are rounded by 2dp; transform returns a new object, so it is reassigned.
     */
    private RequestOptions picOptions;
    private RequestOptions avatarOptions;
    private OnItemClickListener<Comment> itemClickListener;

    public GoodsCommentAdapter(Context context, @NonNull List<Comment> comments) {
        this.mContext = context;
        this.comments = comments;
        this.picOptions = new RequestOptions();
        this.picOptions = this.picOptions.transform(new RoundedCorners(ScreenUtils.dp2px(2)));
        this.avatarOptions = new RequestOptions();
        // Avatars get 17dp corners and the default head drawable is shown while the image loads.
        this.avatarOptions = this.avatarOptions.transform(new RoundedCorners(ScreenUtils.dp2px(17)))
                .placeholder(R.drawable.ic_head);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_comment,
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
        h.contentView.setText(comment.getContent());
        h.ratingBar.setRating(comment.getStar());
        List<String> specs = comment.getSpecificationList();
        // The spec line is written when the comment has a spec list, otherwise it is cleared.
        if (specs != null) {
            StringBuilder sb = new StringBuilder();
            for (String spec : specs) {
                sb.append(spec).append(" ");
            }
            h.specView.setText(sb.toString());
        } else {
            h.specView.setText("");
        }
        List<String> pics = comment.getPicList();
        // A null or empty picture list hides the whole picture area.
        if (pics != null && pics.size() > 0) {
            h.picArea.setVisibility(View.VISIBLE);
            // All six slots are visited, not only the filled ones, so slots left over from a
            // recycled row are cleared and lose their listener; with 4 pictures, slots 0–3 load
            // and are clickable and slots 4–5 are emptied.
            for (int i = 0; i < 6; i++) {
                if (i < pics.size()) {
                    Glide.with(mContext).load(pics.get(i)).apply(picOptions).into(h.picViews.get(i));
                    // The tag is keyed by the picture area's id resource and records the row
                    // position that onClick uses to find the comment.
                    h.picViews.get(i).setTag(R.id.ll_goods_comment_pic_area, position);
                    h.picViews.get(i).setOnClickListener(this);
                } else {
                    // Clearing the Glide request stops an earlier load from later filling a slot
                    // that should be empty.
                    Glide.with(mContext).clear(h.picViews.get(i));
                    h.picViews.get(i).setImageBitmap(null);
                    h.picViews.get(i).setTag(R.id.ll_goods_comment_pic_area, position);
                    h.picViews.get(i).setOnClickListener(null);
                }
            }
            if (pics.size() <= 3) { // 第二行无内容隐藏
                h.picAreaSpace.setVisibility(View.GONE);
                h.picAreaSecondLine.setVisibility(View.GONE);
            } else {
                // With 4 to 6 pictures, the spacer and the second row are shown.
                h.picAreaSpace.setVisibility(View.VISIBLE);
                h.picAreaSecondLine.setVisibility(View.VISIBLE);
            }
        } else {
            h.picArea.setVisibility(View.GONE);
            // 无文字评论
            if (TextUtils.isEmpty(comment.getContent())) {
                // This fallback text is set only when there are no pictures, so a comment with
                // pictures but no text shows empty content.
                h.contentView.setText(R.string.comment_null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored and the tag is not read.
        if (itemClickListener == null) {
            return;
        }
        // The position recorded when the row was last bound.
        int position = (int) v.getTag(R.id.ll_goods_comment_pic_area);
        Comment comment = comments.get(position);
        // The picture index is passed as a string from "0" to "5", matching the slot order in the
        // holder.
        switch (v.getId()) {
            case R.id.iv_goods_comment_pic_1:
                itemClickListener.onItemClick(comment, String.valueOf(0));
                break;
            case R.id.iv_goods_comment_pic_2:
                itemClickListener.onItemClick(comment, String.valueOf(1));
                break;
            case R.id.iv_goods_comment_pic_3:
                itemClickListener.onItemClick(comment, String.valueOf(2));
                break;
            case R.id.iv_goods_comment_pic_4:
                itemClickListener.onItemClick(comment, String.valueOf(3));
                break;
            case R.id.iv_goods_comment_pic_5:
                itemClickListener.onItemClick(comment, String.valueOf(4));
                break;
            case R.id.iv_goods_comment_pic_6:
                itemClickListener.onItemClick(comment, String.valueOf(5));
                break;
            default:
                break;
        }
    }

    /**
     * Refills the same list object instead of replacing it, so the argument must be a different
     * list, or clear() would empty it first. An empty adapter reports only an insertion. Otherwise
     * the old rows are reported removed and the new ones inserted; 10 old and 5 new give
     * remove(0,10) then insert(0,5).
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
     * Reports the insertion starting at the old end: 10 held plus 5 new gives insert(10,5).
     */
    public void appendData(@NonNull List<Comment> comments) {
        int count = this.comments.size();
        this.comments.addAll(comments);
        notifyItemRangeInserted(count, comments.size());
    }

    /**
     * Passing null stops picture taps from being reported.
     */
    public void setItemClickListener(@Nullable OnItemClickListener<Comment> listener) {
        this.itemClickListener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView specView;
        private RatingBar ratingBar;
        private TextView contentView;
        private LinearLayout picArea;
        private LinearLayout picAreaSecondLine;
        private View picAreaSpace;
        /**
         * Six views in pic_1 to pic_6 order, so list index i is the slot onBindViewHolder fills
         * from pics.get(i) and the index onClick reports.
         */
        private List<ImageView> picViews;

        Holder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_goods_comment_avatar);
            nicknameView = itemView.findViewById(R.id.tv_goods_comment_nickname);
            specView = itemView.findViewById(R.id.tv_goods_comment_spec);
            ratingBar = itemView.findViewById(R.id.rating_goods_comment);
            contentView = itemView.findViewById(R.id.tv_goods_comment_content);
            picArea = itemView.findViewById(R.id.ll_goods_comment_pic_area);
            picAreaSecondLine = itemView.findViewById(R.id.ll_goods_comment_pic_area_second_line);
            picAreaSpace = itemView.findViewById(R.id.ll_goods_comment_pic_area_space);
            picViews = new ArrayList<>();
            picViews.add((ImageView) itemView.findViewById(R.id.iv_goods_comment_pic_1));
            picViews.add((ImageView) itemView.findViewById(R.id.iv_goods_comment_pic_2));
            picViews.add((ImageView) itemView.findViewById(R.id.iv_goods_comment_pic_3));
            picViews.add((ImageView) itemView.findViewById(R.id.iv_goods_comment_pic_4));
            picViews.add((ImageView) itemView.findViewById(R.id.iv_goods_comment_pic_5));
            picViews.add((ImageView) itemView.findViewById(R.id.iv_goods_comment_pic_6));
        }
    }

}

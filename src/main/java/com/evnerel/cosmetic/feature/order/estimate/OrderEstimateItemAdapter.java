/*
 * Backs the rating list. Each row is one ordered goods item with a picture, a rating bar, a
 * comment box and a nested grid of up to six photos. The rating and the text entered in a row are
 * written straight back into that item's bean. The row's photos are kept in photoLists at the same
 * index, so beans and photo lists must stay in step. collectComments turns every row into a
 * CommentsBean and fails as a whole if any row is unrated. Picker results reach the right nested
 * grid through the static OrderEstimatePicItemAdapter.currentAdapter.
 */
package com.evnerel.cosmetic.feature.order.estimate;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.CommentBean;
import com.evnerel.cosmetic.data.entity.OrderEstimateDetailBean;
import com.evnerel.cosmetic.utils.CustomViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单后评价界面
 */

public class OrderEstimateItemAdapter extends BaseRecyclerAdapter<OrderEstimateItemAdapter.OrderEstimateItemHolder, OrderEstimateDetailBean.OrderEstimateItemBean> {

    /**
     * One photo list per row, indexed like data; buildComment reads a row's pictures from here.
     */
    ArrayList<ArrayList<String>> photoLists = new ArrayList<>();

    private Context mContext;

    OrderEstimateItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setData(List<OrderEstimateDetailBean.OrderEstimateItemBean> datas) {
        // super runs first so data is set, then one empty list is made per item; with 3 items this
        // gives 3 empty lists, and any earlier selections are dropped.
        super.setData(datas);
        photoLists.clear();
        for (int i = 0, length = datas.size(); i < length; i++) {
            photoLists.add(new ArrayList<String>());
        }
    }

    public void attachPhotos(ArrayList<String> photos) {
        // Only the grid whose add button was tapped last receives the photos; the reference is
        // cleared afterwards so a later result does not land there as well.
        if (OrderEstimatePicItemAdapter.currentAdapter != null) {
            OrderEstimatePicItemAdapter.currentAdapter.addData(photos);
            OrderEstimatePicItemAdapter.currentAdapter = null;
        }
    }

    @Override
    protected OrderEstimateItemHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_order_estimate, parent, false);
        OrderEstimateItemHolder holder = new OrderEstimateItemHolder(v);
        // Four-column nested grid; auto-measure lets it take the height of its content inside the
        // row.
        GridLayoutManager manager = new GridLayoutManager(parent.getContext(), 4);
        manager.setAutoMeasureEnabled(true);
        holder.picsRecycler.setLayoutManager(manager);
        return holder;
    }

    @Override
    protected void bindViewHolder(OrderEstimateItemHolder holder, OrderEstimateDetailBean.OrderEstimateItemBean data) {
        Glide.with(mContext).load(data.getPicUrl()).into(holder.picView);
        // Text and rating are restored from the bean because holders are reused across rows; the
        // setText also runs afterTextChanged, which writes the same text back.
        holder.commentEdit.setText(data.content);
        holder.ratingBar.setRating(data.rating);
        // The first bind of a holder creates its grid adapter; when a recycled holder is bound
        // again, it keeps that adapter and swaps in this row's list.
        if (holder.picsRecycler.getAdapter() == null) {
            OrderEstimatePicItemAdapter adapter = new OrderEstimatePicItemAdapter(mContext);
            adapter.setData(photoLists.get(holder.getAdapterPosition()));
            holder.picsRecycler.setAdapter(adapter);
        } else {
            ((OrderEstimatePicItemAdapter) holder.picsRecycler.getAdapter()).setData(photoLists.get(holder.getAdapterPosition()));
        }
    }

    /**
     * Stops at the first unrated row and returns null, so a partial list is never returned; with 3
     * items where the second is rated 0, the result is null.
     */
    public List<CommentBean.CommentsBean> collectComments() {
        List<CommentBean.CommentsBean> result = new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            CommentBean.CommentsBean commentsBean = buildComment(i);
            if (commentsBean == null) {
                return null;
            }
            result.add(commentsBean);
        }
        return result;
    }

    private CommentBean.CommentsBean buildComment(int position) {
        OrderEstimateDetailBean.OrderEstimateItemBean orderEstimateItemBean = data.get(position);
        // A rating that truncates to 0 stars (0 or 0.5) counts as "not rated".
        if ((int) orderEstimateItemBean.rating <= 0)
            return null;

        CommentBean.CommentsBean comment = new CommentBean.CommentsBean();

        // Uses the photo list at the same index as the item, which relies on setData having built
        // one list per item.
        ArrayList<String> photoList = photoLists.get(position);
        // With no photos, hasPicture is false and no URLs are set.
        if (photoList.size() == 0) {
            comment.setHasPicture(false);
        } else {
            comment.setHasPicture(true);
            comment.setPicUrls(photoList);
        }

        // The comment is filed under the user id held in CoreData.
        comment.setUserId(CoreData.getId());
        comment.setValueId(orderEstimateItemBean.getGoodsId());
        comment.setProductId(orderEstimateItemBean.getProductId());
        comment.setContent(orderEstimateItemBean.content);
        // The star count is the rating with its fraction cut off, so 4.5 becomes 4.
        comment.setStar((int) orderEstimateItemBean.rating);
        comment.setAddTime(orderEstimateItemBean.getAddTime());
        // The type is always set to 0 here.
        comment.setType(0);
        return comment;
    }

    /**
     * Each holder is also its row's text and rating listener, registered once in the constructor,
     * and always writes into the bean at its current adapter position.
     */
    class OrderEstimateItemHolder extends RecyclerView.ViewHolder implements TextWatcher, RatingBar.OnRatingBarChangeListener {

        private final ImageView picView;
        private final RatingBar ratingBar;
        private final EditText commentEdit;
        private final RecyclerView picsRecycler;

        public OrderEstimateItemHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_goods_spec_pic);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_good_comment);
            commentEdit = (EditText) itemView.findViewById(R.id.et_good_estimate);
            picsRecycler = (RecyclerView) itemView.findViewById(R.id.rv_good_estimate_pics);
            commentEdit.addTextChangedListener(this);
            ratingBar.setOnRatingBarChangeListener(this);
            // When a touch starts on a comment box that can scroll vertically, the parent is told
            // not to take the gesture, so the text scrolls instead of the list; ACTION_UP hands
            // control back. Returning false lets the EditText handle the event as usual.
            commentEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN &&
                            CustomViewUtils.canVerticalScroll(commentEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The value is read from the bar and stored whether or not the user made the change,
            // including when bindViewHolder sets the rating.
            data.get(getAdapterPosition()).rating = ratingBar.getRating();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Keeps the bean's content current on every edit, so collectComments sees the latest
            // text without reading any views.
            data.get(getAdapterPosition()).content = editable.toString();
        }
    }
}

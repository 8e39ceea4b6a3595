/*
 * Feeds one rating row per purchased item, each with a product image, a star bar, a text box and a
 * nested grid of picked photos. The holder's listeners write star and text edits straight back
 * into the row's bean. Each row's photos live in pools at the same index as the row.
 * refreshItemPic hands photo picker results to the nested photo adapter that last opened the
 * picker. submit runs every row through packageItem to build the comments the presenter uploads.
 */
package com.evnerel.cosmetic.feature.mine.order.estimate;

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
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseRecyclerAdapter;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.entity.CommentBean;
import com.evnerel.cosmetic.utils.CustomViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderEstimateItemAdapter extends BaseRecyclerAdapter<OrderEstimateItemAdapter.OrderEstimateItemHolder, OrderEstimateDetailBean.OrderEstimateItemBean> {
    private Context mContext;

    //evaluate pics pools
    ArrayList<ArrayList<String>> pools = new ArrayList<>();

    OrderEstimateItemAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * pools is rebuilt with one empty list per bean so its indices match mDataList, which drops
     * any photos picked before a refresh. beans must be non-null because the loop iterates it
     * directly.
     */
    @Override
    public void refreshData(List<OrderEstimateDetailBean.OrderEstimateItemBean> beans) {
        super.refreshData(beans);
        pools.clear();
        for (OrderEstimateDetailBean.OrderEstimateItemBean bean : beans) {
            ArrayList<String> strings = new ArrayList<>();
            pools.add(strings);
        }
    }

    /**
     * Reads the static OrderEstimatePicItemAdapter.adapter set when an add cell was tapped,
     * appends the urls there and clears the field. One picker result therefore reaches one photo
     * grid, and a result arriving after the field was cleared is ignored.
     */
    public void refreshItemPic(ArrayList<String> urls) {
        if (OrderEstimatePicItemAdapter.adapter != null) {
            OrderEstimatePicItemAdapter.adapter.loadMore(urls);
            OrderEstimatePicItemAdapter.adapter = null;
        }
    }

    /**
     * Rows are checked in order, and the first unrated one makes the whole call return null,
     * discarding comments already built. For example, ratings 4, 0, 5 stop at the second row. With
     * no rows it returns an empty list.
     */
    public List<CommentBean.CommentsBean> submit() {
        List<CommentBean.CommentsBean> commentsBeans = new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            final CommentBean.CommentsBean commentsBean = packageItem(i);
            if (commentsBean == null) {
                return null;
            }
            commentsBeans.add(commentsBean);
        }
        return commentsBeans;
    }

    /**
     * Builds the comment for row i from its bean and its pool of photo paths; the paths are still
     * local here, and the presenter replaces them with uploaded urls.
     */
    private CommentBean.CommentsBean packageItem(int i) {
        OrderEstimateDetailBean.OrderEstimateItemBean bean = mDataList.get(i);
        // Unrated rows keep rating 0; any rating that truncates to zero stars counts as missing.
        if ((int) bean.rating <= 0) {
            return null;
        }
        CommentBean.CommentsBean commentsBean = new CommentBean.CommentsBean();
        final ArrayList<String> pics = pools.get(i);
        // Rows without photos leave picUrls unset, and the presenter skips such comments when
        // collecting uploads.
        if (pics.size() == 0) {
            commentsBean.setHasPicture(false);
        } else {
            commentsBean.setHasPicture(true);
            commentsBean.setPicUrls(pics);
        }
        // The user id is read from CurUserInfo at submit time, not when the row is bound.
        commentsBean.setUserId(CurUserInfo.getInstance().getId());
        commentsBean.setCommentId(bean.getId());
        commentsBean.setValueId(bean.getGoodsId());
        commentsBean.setContent(bean.content);
        // The star count is the rating cut to an int, so 3.5 from the bar is sent as 3.
        commentsBean.setStar((int) bean.rating);
        commentsBean.setAddTime(bean.getAddTime());
        commentsBean.setType(0);
        return commentsBean;
    }

    @Override
    protected OrderEstimateItemHolder getHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_estimate, parent, false);
        OrderEstimateItemHolder orderEstimateItemHolder = new OrderEstimateItemHolder(view);
        // Each row's photos form a 4-column grid, and auto-measure lets the nested grid size
        // itself to its cells inside the row.
        final GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(parent.getContext(), 4);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        orderEstimateItemHolder.rvGoodEstimatePics.setLayoutManager(staggeredGridLayoutManager);
        return orderEstimateItemHolder;
    }

    @Override
    protected void bindHolder(OrderEstimateItemHolder holder, OrderEstimateDetailBean.OrderEstimateItemBean data) {
        Glide.with(mContext).load(data.getPicUrl()).into(holder.ivGoodsSpecPic);
        // setText and setRating fire the holder's own listeners, which write the same values back
        // into the bean at this position.
        holder.etGoodEstimate.setText(data.content);
        holder.ratingGoodComment.setRating(data.rating);
        // A recycled holder keeps its photo adapter and only receives this row's pool, so a photo
        // adapter is created once per holder rather than once per bind.
        if (holder.rvGoodEstimatePics.getAdapter() == null) {
            final OrderEstimatePicItemAdapter orderEstimatePicItemAdapter = new OrderEstimatePicItemAdapter(mContext);
            orderEstimatePicItemAdapter.refreshData(pools.get(holder.getAdapterPosition()));
            holder.rvGoodEstimatePics.setAdapter(orderEstimatePicItemAdapter);
        } else {
            ((OrderEstimatePicItemAdapter) holder.rvGoodEstimatePics.getAdapter()).refreshData(pools.get(holder.getAdapterPosition()));
        }
    }

    class OrderEstimateItemHolder extends RecyclerView.ViewHolder implements RatingBar.OnRatingBarChangeListener, TextWatcher {
        private final ImageView ivGoodsSpecPic;
        private final RatingBar ratingGoodComment;
        private final EditText etGoodEstimate;
        private final RecyclerView rvGoodEstimatePics;

        public OrderEstimateItemHolder(View view) {
            super(view);
            ivGoodsSpecPic = (ImageView) view.findViewById(R.id.iv_goods_spec_pic);
            ratingGoodComment = (RatingBar) view.findViewById(R.id.rating_good_comment);
            etGoodEstimate = (EditText) view.findViewById(R.id.et_good_estimate);
            rvGoodEstimatePics = (RecyclerView) view.findViewById(R.id.rv_good_estimate_pics);
            etGoodEstimate.addTextChangedListener(this);
            ratingGoodComment.setOnRatingBarChangeListener(this);
            etGoodEstimate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While the text box can scroll vertically, a press asks the parent list not
                    // to intercept, so a drag scrolls the text instead of the rows. Lifting the
                    // finger releases the parent again. Returning false leaves the event to the
                    // EditText.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && CustomViewUtils.canVerticalScroll(etGoodEstimate)) {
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
            // The bean keeps the bar's rating, so packageItem reads what the user set.
            mDataList.get(getAdapterPosition()).rating = ratingBar.getRating();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is stored in the bean after each edit, and bindHolder reads it back when
            // the row is rebound.
            mDataList.get(getAdapterPosition()).content = s.toString();
        }
    }
}

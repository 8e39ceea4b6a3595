package com.evnerel.cosmetic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.FootprintBean;
import com.evnerel.cosmetic.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's footprints (goods viewed), grouped by day: a date row, then one row per goods of that
 * day. A tap on a goods row reports it to the listener; a long press asks whether to delete it.
 */
public class MyFootprintOuterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DATE = 0;
    private static final int TYPE_GOODS = 1;
    private static final String ASK_DELETE = "删除这条足迹？";
    private static final String DELETE = "删除";
    private static final String CANCEL = "取消";

    private final Context mContext;
    private final RequestOptions requestOptions;
    private final List<FootprintBean.FootprintListBean> days = new ArrayList<>();
    /**
     * One entry per row: the day it belongs to, and the goods index in that day (-1 for the date
     * row).
     */
    private final List<int[]> rows = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(FootprintBean.FootprintListBean.DataBean data, @Nullable String tag);

        /**
         * footPrintTime is the date of the day the footprint belongs to.
         */
        void onItemDelete(FootprintBean.FootprintListBean.DataBean data, String footPrintTime);
    }

    public MyFootprintOuterAdapter(Context context) {
        mContext = context;
        requestOptions = new RequestOptions()
                .transform(new RoundedCorners(ScreenUtils.dp2px(4)))
                .placeholder(R.drawable.holder_goods_pic);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The first page: replaces all days.
     */
    public void setList(List<FootprintBean.FootprintListBean> list) {
        days.clear();
        appendDays(list);
        notifyDataSetChanged();
    }

    /**
     * A further page. A day split across two pages is shown as one day.
     */
    public void appendList(List<FootprintBean.FootprintListBean> list) {
        appendDays(list);
        notifyDataSetChanged();
    }

    private void appendDays(List<FootprintBean.FootprintListBean> list) {
        if (list != null) {
            for (FootprintBean.FootprintListBean day : list) {
                FootprintBean.FootprintListBean last = days.isEmpty() ? null : days.get(days.size() - 1);
                if (last != null && TextUtils.equals(last.getDate(), day.getDate())
                        && last.getData() != null && day.getData() != null) {
                    last.getData().addAll(day.getData());
                } else {
                    days.add(day);
                }
            }
        }
        rows.clear();
        for (int d = 0; d < days.size(); d++) {
            rows.add(new int[]{d, -1});
            List<FootprintBean.FootprintListBean.DataBean> goods = days.get(d).getData();
            int count = goods == null ? 0 : goods.size();
            for (int g = 0; g < count; g++) {
                rows.add(new int[]{d, g});
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? TYPE_DATE : TYPE_GOODS;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATE) {
            TextView dateView = new TextView(parent.getContext());
            dateView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(40)));
            dateView.setGravity(Gravity.CENTER_VERTICAL);
            dateView.setPadding(ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(15), 0);
            dateView.setTextSize(14);
            dateView.setTextColor(0xFF333333);
            return new DateHolder(dateView);
        }
        return new GoodsHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] row = rows.get(position);
        final FootprintBean.FootprintListBean day = days.get(row[0]);
        if (holder instanceof DateHolder) {
            ((DateHolder) holder).dateView.setText(day.getDate());
            return;
        }
        final FootprintBean.FootprintListBean.DataBean goods = day.getData().get(row[1]);
        GoodsHolder goodsHolder = (GoodsHolder) holder;
        Glide.with(mContext).load(goods.getPicUrl()).apply(requestOptions).into(goodsHolder.picView);
        goodsHolder.nameView.setText(goods.getName());
        goodsHolder.priceView.setText(String.format(mContext.getString(R.string.common_price_with_sign), goods.getRetailPrice()));
        goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(goods, null);
            }
        });
        goodsHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                askDelete(goods, day.getDate());
                return true;
            }
        });
    }

    private void askDelete(final FootprintBean.FootprintListBean.DataBean goods, final String date) {
        new AlertDialog.Builder(mContext)
                .setMessage(ASK_DELETE)
                .setNegativeButton(CANCEL, null)
                .setPositiveButton(DELETE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onItemDelete(goods, date);
                    }
                })
                .show();
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        private final TextView dateView;

        DateHolder(TextView dateView) {
            super(dateView);
            this.dateView = dateView;
        }
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        private final ImageView picView;
        private final TextView nameView;
        private final TextView priceView;

        GoodsHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBackgroundColor(Color.WHITE);
            int padding = ScreenUtils.dp2px(15);
            row.setPadding(padding, ScreenUtils.dp2px(10), padding, ScreenUtils.dp2px(10));

            picView = new ImageView(context);
            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = ScreenUtils.dp2px(80);
            row.addView(picView, new LinearLayout.LayoutParams(size, size));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, size, 1);
            textsParams.leftMargin = ScreenUtils.dp2px(10);
            row.addView(texts, textsParams);

            nameView = new TextView(context);
            nameView.setTextSize(14);
            nameView.setTextColor(0xFF333333);
            nameView.setMaxLines(2);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            priceView = new TextView(context);
            priceView.setTextSize(15);
            priceView.setTextColor(0xFFF7335A);
            texts.addView(priceView);
        }
    }
}

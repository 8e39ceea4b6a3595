/*
 * Lists the messages of one category at a time, chosen by the TYPE string: empty, system, order,
 * or otherwise the welfare layout used for benefit. setDataAndType sets the rows, the category and
 * the Glide options together. Both onCreateViewHolder and onBindViewHolder branch on TYPE, so the
 * category must be set before rows are created. Each bound row carries its position as a tag, and
 * the adapter acts as the click handler that turns that tag back into a position and an item for
 * the registered listener.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.MessageBean;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息适配器
 */

public class MessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<MessageBean.ListBean> data;
    /**
     * Starts as benefit, so the welfare layout is used before any data arrives; setDataAndType and
     * getItemViewType overwrite it.
     */
    private String TYPE = "benefit";
    /**
     * Stays null until setDataAndType receives a non-empty list, and its settings depend on the
     * category given at that moment.
     */
    private RequestOptions requestOptions;

    public MessageRecyclerAdapter(Context context) {
        this.mContext = context;
        data = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE.equals("empty")) {
            // The empty layout is inflated through the parent's context, while the other layouts
            // use the stored context.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty, parent, false);
            return new EmptyHolder(view);
        }
        if (TYPE.equals("system")) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_system_inform, parent, false);
            return new SystemViewHolder(view);
        }
        if (TYPE.equals("order")) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_order_inform, parent, false);
            return new OrderInfoViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_welfare, parent, false);
        return new WelfareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty placeholder carries no data, so binding stops here without setting a tag or a
        // click handler.
        if (holder instanceof EmptyHolder){
            return;
        } else if (TYPE.equals("system")) {
            SystemViewHolder viewHolder = (SystemViewHolder) holder;
            viewHolder.tvTitle.setText(data.get(position).getTitle());
            viewHolder.tvContent.setText(data.get(position).getText());
            // create_time is turned into a string before TimeUtils.formatTimestamp formats it for
            // display.
            viewHolder.tvTime.setText(TimeUtils.formatTimestamp(String.valueOf(data.get(position).getCreate_time())));
        } else if (TYPE.equals("order")) {
            OrderInfoViewHolder viewHolder = (OrderInfoViewHolder) holder;
            viewHolder.tvTitle.setText(data.get(position).getTitle());
            viewHolder.tvContent.setText(data.get(position).getText());
            viewHolder.tvTime.setText(TimeUtils.formatTimestamp(String.valueOf(data.get(position).getCreate_time())));
            // Order rows always load the photo, showing the placeholder from requestOptions while
            // it loads.
            Glide.with(mContext)
                    .load(data.get(position).getPhoto())
                    .apply(requestOptions)
                    .into(viewHolder.ivIcon);
        } else {
            WelfareViewHolder viewHolder = (WelfareViewHolder) holder;
            viewHolder.tvTitle.setText(data.get(position).getTitle());
            viewHolder.tvDescribe.setText(data.get(position).getText());
            viewHolder.tvTime.setText(TimeUtils.formatTimestamp(String.valueOf(data.get(position).getCreate_time())));
            String picUrl = data.get(position).getPhoto();
            // A null or empty photo removes the welfare image from the layout. The explicit
            // VISIBLE in the other branch restores it when a recycled holder gets a row that has a
            // photo.
            if (picUrl == null || picUrl.equals("")) {
                viewHolder.ivIcon.setVisibility(View.GONE);
            } else {
                viewHolder.ivIcon.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(data.get(position).getPhoto())
                        .apply(requestOptions)
                        .into(viewHolder.ivIcon);
            }
        }

        // Runs for every non-empty row after the type branch and derives its options from a copy
        // of the shared requestOptions field. requestOptions is only created by setDataAndType with a non-empty
        // list, so that call must come before any bind reaches here.
        RequestOptions iconOptions = requestOptions.clone().transform(new RoundedCorners(ScreenUtils.dp2px(4)));
        // findViewById returns null when the inflated layout has no iv_icon view, and the
        // launcher-icon step is then skipped.
        ImageView ivIcon = holder.itemView.findViewById(R.id.iv_icon);
        if (ivIcon != null) {
            Glide.with(mContext).load(R.mipmap.ic_launcher)
                    .apply(iconOptions)
                    .into(ivIcon);
        }
        // onClick reads this tag back to find which item was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        if ((data == null ? 0 : data.size()) == 0) {
            TYPE = "empty";
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setDataAndType(List<MessageBean.ListBean> data, String type) {
        // The adapter's own list is cleared and refilled rather than replaced, so the caller can
        // change its list freely afterwards.
        this.data.clear();
        this.data.addAll(data);
        // An empty list only switches TYPE. requestOptions keeps its earlier value, or stays null
        // if it was never set.
        if (data.size() == 0){
            TYPE = "empty";
        }else {
            TYPE = type;
            // New options are built on each call. benefit adds 8dp rounded corners and a
            // placeholder, order adds only a placeholder, and any other category, such as system,
            // keeps the default options.
            requestOptions = new RequestOptions();
            if (type.equals("benefit")) {
                requestOptions = requestOptions.transform(new RoundedCorners(ScreenUtils.dp2px(8)))
                        .placeholder(R.drawable.holder_category_banner);
            } else if (type.equals("order")) {
                requestOptions = requestOptions.placeholder(R.drawable.holder_category_banner);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds rows without touching TYPE or requestOptions, so the new rows use whatever category and
     * options the last setDataAndType left.
     */
    public void appendData(List<MessageBean.ListBean> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null){
            // The tag is the position at bind time, and it indexes data directly.
            int position = (Integer) v.getTag();
            itemClickListener.onItemClick(position,data.get(position));
        }
    }

    /**
     * Holder for welfare rows, used whenever TYPE is none of empty, system or order.
     */
    class WelfareViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescribe;
        TextView tvTime;
        ImageView ivIcon;

        WelfareViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title_itemWelfare);
            tvDescribe = itemView.findViewById(R.id.iv_describe_itemWelfare);
            tvTime = itemView.findViewById(R.id.tv_time_itemWelfare);
            ivIcon = itemView.findViewById(R.id.iv_itemWelfare);
        }
    }

    class OrderInfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        ImageView ivIcon;

        OrderInfoViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title_itemOrderInfo);
            tvContent = itemView.findViewById(R.id.tv_content_itemOrderInfo);
            tvTime = itemView.findViewById(R.id.tv_time_itemOrderInfo);
            ivIcon = itemView.findViewById(R.id.iv_itemOrderInfo);
        }
    }

    class SystemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        SystemViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title_itemSysMsg);
            tvContent = itemView.findViewById(R.id.tv_content_itemSysMsg);
            tvTime = itemView.findViewById(R.id.tv_time_itemSysMsg);
        }
    }

    /**
     * Holder for the empty layout; it keeps no views.
     */
    class EmptyHolder extends RecyclerView.ViewHolder{

        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped position and its item. Nothing is sent while it is unset.
     */
    private OnItemClickListener itemClickListener;
    public interface OnItemClickListener{
        void onItemClick(int position,MessageBean.ListBean bean);
    }
    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }
}

/*
 * Recycler adapter that lists the user's bank cards followed by one footer row. Positions 0 to
 * size-1 are cards, and position size is the footer. Each bound row stores its position as its
 * view tag. The shared click handler reads that tag to choose between the add-card callback and
 * the detail callback for that card. setList swaps in a new list and redraws every row.
 */
package com.evnerel.cosmetic.feature.mine.bankCard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.CardBean;
import com.evnerel.cosmetic.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCardAdapter extends RecyclerView.Adapter<MyCardAdapter.MyCardViewHolder> implements View.OnClickListener {
    private List<CardBean.DataBean.ListBean> list = new ArrayList<>();
    private Context mContext;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder to choose the
     * footer layout or the card layout.
     */
    private static int NORMAL = 1;
    private static int FOOTER = 2;


    public MyCardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyCardAdapter.MyCardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        View view;
        if (i == FOOTER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.footer_card_recycler, viewGroup, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_card, viewGroup, false);
        }

        return new MyCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCardViewHolder viewHolder, final int i) {
        // The footer position skips data binding but still gets its tag and the click listener
        // below.
        if (list != null && i != list.size()) {
            viewHolder.tvCardName.setText(list.get(i).getDistributorName());

            if (list.get(i).isAutoRepay()) {
                viewHolder.tvAutoCard.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAutoCard.setVisibility(View.GONE);
            }

            String fullNum = list.get(i).getCardNo();
            int length = fullNum.length();
            // Shows only the last four characters, so the card number must be at least four long.
            // For a 16-digit number, substring(12, 16) keeps the final four digits.
            String lastFourNum = fullNum.substring(length - 4, length);
            viewHolder.tvCardNum.setText(lastFourNum);
        }
        viewHolder.itemView.setTag(i);
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        // setList can store a null list. The only row is then the footer, which matches
        // getItemCount returning 1.
        if (list == null) {
            return FOOTER;
        }
        if (position == list.size()) {
            return FOOTER;
        }
        return NORMAL;
    }

    public void setList(List<CardBean.DataBean.ListBean> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // The extra row is the footer, so an empty list still shows one row.
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    class MyCardViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView circleImg;
        private TextView tvCardName;
        private TextView tvAutoCard;
        private TextView tvCardNum;

        MyCardViewHolder(View itemView) {
            super(itemView);
            circleImg = itemView.findViewById(R.id.circleImg_itemCard);
            tvCardName = itemView.findViewById(R.id.tv_cardName_itemCard);
            tvAutoCard = itemView.findViewById(R.id.tv_autoCard_itemCard);
            tvCardNum = itemView.findViewById(R.id.tv_cardNum_itemCard);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void addCard();

        void checkCardDetail(CardBean.DataBean.ListBean listBean,String pageSourceType);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the position set in onBindViewHolder, and a value equal to list.size
            // means the footer was tapped.
            if (list == null || (Integer) v.getTag() == list.size()) {
                onItemClickListener.addCard();
            } else {
                onItemClickListener.checkCardDetail(list.get((Integer) v.getTag()),"bankCard");
            }
        }
    }
}

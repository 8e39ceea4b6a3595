/*
 * Renders one period's bills as rows showing the amount, a state label and a month label. Its
 * constructor is package-private, and HistoryBillAdapter creates one per bound row and then hands
 * it the data and a click listener.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.HistoryBillBean;

public class HistoryBillItemAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindItemViewHolder((BillItemViewHolder) holder, (HistoryBillBean.BillInfoBean.BillsBean) data);
    }

    HistoryBillItemAdapter(Context context) {
        mContext = context;
    }

    protected BillItemViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_bill, parent, false);
        return new BillItemViewHolder(view);
    }

    protected void bindItemViewHolder(BillItemViewHolder holder, HistoryBillBean.BillInfoBean.BillsBean data) {
        // The total amount is filled into the currency format string.
        holder.moneyView.setText(String.format(mContext.getString(R.string.common_money_rmb), data.getTotalAmount()));
        // Maps bill state codes to labels: 0 and 6 share one label, as do 2 and 7. Any code
        // outside 0 to 7 leaves the state view unchanged, so a recycled row keeps the text of the
        // bill it showed before.
        switch (data.getBillState()) {
            case 0:
            case 6:
                holder.stateView.setText(mContext.getString(R.string.have_not_returned_yet));
                break;
            case 1:
                holder.stateView.setText(mContext.getString(R.string.early_settlement));
                break;
            case 2:
            case 7:
                holder.stateView.setText(mContext.getString(R.string.overdue));
                break;
            case 3:
                holder.stateView.setText(mContext.getString(R.string.settle_the_overdue));
                break;
            case 4:
                holder.stateView.setText(mContext.getString(R.string.has_been_staging));
                break;
            case 5:
                holder.stateView.setText(mContext.getString(R.string.in_installment_settle));
                break;
        }
        // characters 4-5 of the bill number hold the month
        holder.timeView.setText(String.format(mContext.getString(R.string.month_bill), data.getBillSn().substring(4, 6)));
    }

    /**
     * Caches the three text views found once when the row is inflated, so binding does no lookups.
     */
    class BillItemViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView stateView;
        TextView moneyView;

        BillItemViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time_itemBillItem);
            stateView = itemView.findViewById(R.id.tv_state_itemBillItem);
            moneyView = itemView.findViewById(R.id.tv_money_itemBillItem);
        }
    }
}

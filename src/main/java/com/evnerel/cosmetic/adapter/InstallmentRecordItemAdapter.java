/*
 * Binds one bill per row inside a year group, showing the month, the amount, the repayment
 * progress and a status label. Rows are inflated from item_divide_record and filled by bindBill.
 * The constructor is package-private, so instances are made from within this package, for example
 * by the year-group adapter.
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
import com.evnerel.cosmetic.data.entity.InstallmentRecordBean;

/**
 * 分期记录列表【月份】适配器
 */

public class InstallmentRecordItemAdapter extends BaseRecyclerAdapter {
    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // Each item must be a BillsBean; any other type throws ClassCastException.
        bindBill((DivideRecordItemViewHolder) holder, (InstallmentRecordBean.BillInfoBean.BillsBean) data);
    }

    class DivideRecordItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonth;
        TextView tvPeriod;
        TextView tvState;
        TextView tvMoney;

        DivideRecordItemViewHolder(View itemView) {
            super(itemView);

            tvMonth = itemView.findViewById(R.id.tv_time_itemDivideRecord);
            tvState = itemView.findViewById(R.id.tv_state_itemDivideRecord);
            tvPeriod = itemView.findViewById(R.id.tv_period_itemDivideRecord);
            tvMoney = itemView.findViewById(R.id.tv_money_itemDivideRecord);
        }
    }

    InstallmentRecordItemAdapter(Context context) {
        this.mContext = context;
    }

    protected DivideRecordItemViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_divide_record, parent, false);
        return new DivideRecordItemViewHolder(view);
    }

    protected void bindBill(DivideRecordItemViewHolder holder, InstallmentRecordBean.BillInfoBean.BillsBean data) {
        // The month is the two characters at indexes 4 and 5 of the bill serial, so a serial whose
        // first six characters are xxxx07 shows 07. A serial shorter than six characters throws
        // StringIndexOutOfBoundsException.
        holder.tvMonth.setText(String.format(mContext.getString(R.string.month_bill), data.getBillSn().substring(4, 6)));

        // The installment amount fills the common_money_rmb format string.
        holder.tvMoney.setText(String.format(mContext.getString(R.string.common_money_rmb), data.getAgingamount()));

        // The progress template takes the period being repaid first and the total number of
        // periods second.
        holder.tvPeriod.setText(String.format(mContext.getString(R.string.divide_period_state), data.getRepayingPer(), data.getInstallmentPers()));

        // Maps the numeric bill state to a label. A value outside 0 to 5 matches no case and
        // leaves tvState with whatever text it already held.
        switch (data.getBillState()) {
            case 0:
                holder.tvState.setText(mContext.getString(R.string.have_not_returned_yet));
                break;
            case 1:
                holder.tvState.setText(mContext.getString(R.string.early_settlement));
                break;
            case 2:
                holder.tvState.setText(mContext.getString(R.string.overdue));
                break;
            case 3:
                holder.tvState.setText(mContext.getString(R.string.settle_the_overdue));
                break;
            case 4:
                holder.tvState.setText(mContext.getString(R.string.has_been_staging));
                break;
            case 5:
                holder.tvState.setText(mContext.getString(R.string.in_installment_settle));
                break;
        }
    }

}

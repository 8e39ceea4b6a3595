/*
 * Renders one text line per installment period through a resource format, showing the period
 * number, repayment month and day, per-period amount and interest. It serves as the nested list
 * inside each InstallmentAdapter row.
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
import com.evnerel.cosmetic.data.entity.InstallmentCalculateBean;

public class InstallmentItemAdapter extends BaseRecyclerAdapter<InstallmentItemAdapter.DivideItemViewHolder, InstallmentCalculateBean.InstalmentInfoBean.InstalmentDetailsBean> {

    private Context mContext;

    public InstallmentItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected DivideItemViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_divide_item, parent, false);
        return new DivideItemViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(DivideItemViewHolder holder, InstallmentCalculateBean.InstalmentInfoBean.InstalmentDetailsBean bean) {
        // Needs a repayment date of at least ten characters. For text shaped like yyyy-MM-dd,
        // indexes 5 to 6 give MM and 8 to 9 give dd. They are passed as strings, so leading zeros
        // stay.
        String postfix = String.format(mContext.getString(R.string.month_and_day), bean.getRepaymentDate().substring(5, 7), bean.getRepaymentDate().substring(8, 10));
        holder.contentView.setText(String.format(mContext.getString(R.string.divide_content), bean.getNper(), postfix, bean.getPerAmount(), bean.getPerInterest()));
    }

    class DivideItemViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        DivideItemViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_itemDivideItem);
        }
    }
}

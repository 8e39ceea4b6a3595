/*
 * Renders the repayment schedule of one installment as a vertical timeline, with one row per
 * period showing the amount, the principal and interest split, the day, and the year when it
 * differs from the current one. getItemViewType marks each row as first, last or middle, so
 * binding can hide the connector line above the first dot or below the last one. setData replaces
 * the list and refreshes the view. Until setData is called the list is null and getItemCount
 * reports zero, so no binding runs.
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

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;
import com.evnerel.cosmetic.utils.TimeUtils;

import java.util.List;

/**
 * 金融详情详细列表适配器
 */

public class InstalmentJRAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<InstallmentDetailsBean.InstalmentInfoBean> data;
    /**
     * View type codes returned by getItemViewType. All three use one layout, but RecyclerView
     * pools holders by type, so a visibility change stays within rows of the same kind.
     */
    private int TOP = 0;
    private int BOTTOM = 1;
    private int NORMAL = 2;

    public InstalmentJRAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createInstalmentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindInstalmentItem((InstalmentJRViewHolder) holder, position);
    }

    class InstalmentJRViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvTotalAmount;
        TextView tvExplain;
        TextView tvYear;
        View lineTop;
        View lineBottom;
        ImageView imgPot;

        InstalmentJRViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tv_date_item_instalmentJR);
            tvTotalAmount = itemView.findViewById(R.id.tv_totalAmount_item_instalmentJR);
            tvExplain = itemView.findViewById(R.id.tv_explain_item_instalmentJR);
            tvYear = itemView.findViewById(R.id.tv_year_item_instalmentJR);
            lineTop = itemView.findViewById(R.id.line_top);
            lineBottom = itemView.findViewById(R.id.line_bottom);
            imgPot = itemView.findViewById(R.id.img_pot);

        }
    }


    @NonNull
    public InstalmentJRViewHolder createInstalmentViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored here: every row inflates the same layout, and only binding differs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_instalment_jr, parent, false);
        return new InstalmentJRViewHolder(view);
    }

    public void bindInstalmentItem(@NonNull InstalmentJRViewHolder holder, int position) {
        holder.tvTotalAmount.setText(String.format(mContext.getString(R.string.common_money_rmb), data.get(position).getPerAmount()));

        // The explanation template takes the per-period principal first and the interest second.
        holder.tvExplain.setText(String.format(mContext.getString(R.string.instalment_JR_explain), data.get(position).getPerCapital(), data.get(position).getPerInterest()));

        // Shows the characters at indexes 5 to 9 of the repayment date, so the value needs at
        // least ten characters or substring throws.
        holder.tvDate.setText(data.get(position).getRepaymentDate().substring(5, 10));

        // Hidden lines are never set back to visible. This relies on per-type pooling: a TOP
        // holder is only rebound to another TOP row, and a BOTTOM holder only to another BOTTOM
        // row. A TOP row also gets the red dot image.
        int type = getItemViewType(position);
        if (type == TOP) {
            holder.lineTop.setVisibility(View.INVISIBLE);
            holder.imgPot.setImageResource(R.drawable.spot_red);
        } else if (type == BOTTOM) {
            holder.lineBottom.setVisibility(View.INVISIBLE);
        }

        String repaymentYear = data.get(position).getRepaymentDate().substring(0, 4);
        int curYear = TimeUtils.getYear();
        // The first four characters must parse as an integer. The Integer is unboxed against the
        // int year, so this compares values; a different year shows the year text, and a matching
        // year removes it from the layout.
        if (Integer.valueOf(repaymentYear) != curYear) {
            holder.tvYear.setVisibility(View.VISIBLE);
            holder.tvYear.setText(repaymentYear);
        } else {
            holder.tvYear.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A one-row list counts as TOP, so its top line is hidden and it shows the red dot, while
        // its bottom line stays visible. With three rows, positions 0, 1 and 2 give TOP, NORMAL
        // and BOTTOM.
        if (data.size() == 1)
            return TOP;
        if (position == 0) {
            return TOP;
        } else if (position == data.size() - 1) {
            return BOTTOM;
        }
        return NORMAL;
    }

    public void setData(List<InstallmentDetailsBean.InstalmentInfoBean> data) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // on the next bind.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}

/*
 * Shows a list of installment entries as a vertical timeline, one row per entry, with its amount,
 * a capital-and-interest line and a month-day date. setData stores the list and refreshes, and
 * getItemCount reports zero until then. getItemViewType marks the first row as TOP and the last as
 * BOTTOM, and onBindViewHolder uses that to hide the connector line at each end of the timeline. A
 * year label appears only on entries whose year differs from TimeUtils.getYear().
 */
package com.evnerel.cosmetic.feature.mine.repayment.installmentRecord.installmentDetails.jr;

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

public class InstalmentJRAdapter extends RecyclerView.Adapter <InstalmentJRAdapter.InstalmentJRViewHolder> {

    private Context mContext;
    private List <InstallmentDetailsBean.InstalmentInfoBean> data;
    /**
     * Instance view-type codes that getItemViewType returns and onBindViewHolder compares against;
     * all rows still share the single item_instalment_jr layout.
     */
    private int TOP = 0;
    private int BOTTOM = 1;
    private int NORMAL = 2;


    InstalmentJRAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public InstalmentJRViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_instalment_jr, parent, false);
        InstalmentJRViewHolder viewHolder = new InstalmentJRViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull InstalmentJRViewHolder holder, int position) {
        // The amount, capital and interest getters are inserted unchanged into the formatted
        // resource strings.
        holder.tvTotalAmount.setText(String.format(mContext.getString(R.string.common_money_rmb), data.get(position).getPerAmount()));
        holder.tvExplain.setText(String.format(mContext.getString(R.string.instalment_JR_explain),
                data.get(position).getPerCapital(), data.get(position).getPerInterest()));
        // Characters 5 to 9 of the repayment date, so a "yyyy-MM-dd" value shows as "MM-dd"; a
        // date shorter than 10 characters throws here.
        holder.tvDate.setText(data.get(position).getRepaymentDate().substring(5, 10));
        int viewType = getItemViewType(position);
        if (viewType == TOP) {
            // The first row hides the line above its dot and uses the red spot drawable, so the
            // timeline starts at that dot.
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.imgPot.setImageResource(R.drawable.spot_red);
        } else if (viewType == BOTTOM) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }
        // The first four characters are parsed as the year; a non-numeric prefix makes
        // Integer.valueOf throw.
        String year = data.get(position).getRepaymentDate().substring(0, 4);
        if (Integer.valueOf(year) != TimeUtils.getYear()) {
            holder.tvYear.setVisibility(View.VISIBLE);
            holder.tvYear.setText(year);
        } else {
            holder.tvYear.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single-entry list is TOP and never BOTTOM, so its bottom line stays visible.
        if (data.size() == 1) {
            return TOP;
        }
        if (position == 0) {
            return TOP;
        } else if (position == data.size() - 1) {
            return BOTTOM;
        } else {
            return NORMAL;
        }
    }

    /**
     * Replaces the list reference without copying it and redraws every row; onBindViewHolder and
     * getItemViewType read the list directly.
     */
    public void setData(List <InstallmentDetailsBean.InstalmentInfoBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setData is called.
        return data == null ? 0 : data.size();
    }

    class InstalmentJRViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvTotalAmount;
        TextView tvExplain;
        TextView tvYear;
        View topLine;
        View bottomLine;
        ImageView imgPot;

        InstalmentJRViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date_item_instalmentJR);
            tvTotalAmount = itemView.findViewById(R.id.tv_totalAmount_item_instalmentJR);
            tvExplain = itemView.findViewById(R.id.tv_explain_item_instalmentJR);
            tvYear = itemView.findViewById(R.id.tv_year_item_instalmentJR);
            topLine = itemView.findViewById(R.id.line_top);
            bottomLine = itemView.findViewById(R.id.line_bottom);
            imgPot = itemView.findViewById(R.id.img_pot);
        }
    }
}

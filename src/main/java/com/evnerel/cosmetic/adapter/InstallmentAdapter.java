/*
 * Lists installment plans, each with a summary line, a fee line, a check marker and a nested list
 * of per-period details. A plan shows its nested list and divider only when its bean reports
 * checked. Taps on the marker hand the row's position to this class's own position-based listener.
 * Nothing here changes the checked flags, so updating them and refreshing is up to that listener's
 * owner.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.InstallmentCalculateBean;

public class InstallmentAdapter extends BaseRecyclerAdapter<InstallmentAdapter.DivideViewHolder, InstallmentCalculateBean.InstalmentInfoBean> implements View.OnClickListener {

    private Context mContext;

    /**
     * This interface reports only an int position, unlike the generic item listener used by the
     * other adapters.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener3;

    public InstallmentAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected DivideViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_divide, parent, false);
        return new DivideViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(DivideViewHolder holder, InstallmentCalculateBean.InstalmentInfoBean bean) {
        // Both lines read the first detail entry, so each plan needs at least one detail. The
        // summary pairs the period count with that entry's per-period amount.
        holder.countView.setText(String.format(mContext.getString(R.string.divide_brief), bean.getNper(), bean.getInstalmentDetails().get(0).getPerAmount()));
        holder.rateView.setText(String.format(mContext.getString(R.string.rate_cost), bean.getInstalmentDetails().get(0).getInstallmentFee()));
        // A fresh nested adapter and layout manager are made on every bind, so the nested list is
        // always rebuilt from this bean's details.
        InstallmentItemAdapter adapter = new InstallmentItemAdapter(mContext);
        holder.itemsView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.itemsView.setLayoutManager(manager);
        adapter.addData(bean.getInstalmentDetails());

        // The checked state picks the marker drawable. GONE takes the details and line out of the
        // layout entirely, rather than just hiding them.
        if (bean.getChecked()) {
            holder.checkView.setBackgroundResource(R.drawable.choice_s);
            holder.itemsView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setBackgroundResource(R.drawable.shape_gray_circle);
            holder.itemsView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }
        holder.checkView.setOnClickListener(this);
        // The tag holds the adapter position at bind time. onClick casts it to Integer before
        // passing it on.
        holder.checkView.setTag(holder.getAdapterPosition());
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener3 != null) {
            itemClickListener3.onItemClick((Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener3 = listener;
    }

    class DivideViewHolder extends RecyclerView.ViewHolder {
        View checkView;
        RecyclerView itemsView;
        TextView countView;
        TextView rateView;
        View lineView;

        DivideViewHolder(View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.checkView_itemDivide);
            countView = itemView.findViewById(R.id.tv_divideCount_itemDivide);
            rateView = itemView.findViewById(R.id.tv_rate_itemDivide);
            itemsView = itemView.findViewById(R.id.recyclerView_itemDivide);
            lineView = itemView.findViewById(R.id.line_itemDivide);
        }
    }
}

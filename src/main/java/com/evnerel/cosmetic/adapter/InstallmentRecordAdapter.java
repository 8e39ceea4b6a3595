/*
 * Shows installment bills grouped by year: each outer row prints a year heading and holds its own
 * nested vertical list, which InstallmentRecordItemAdapter fills with that year's bills. The base
 * adapter's create and bind hooks hand off to createRecordViewHolder and bindRecord. This adapter
 * registers itself as the click listener on every inner adapter, so a tap on a nested bill row
 * arrives at onItemClick. dispatchBillClick then forwards it to the single listener set with
 * setOnItemClickListener.
 */
package com.evnerel.cosmetic.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.InstallmentRecordBean;

/**
 * 分期记录列表适配器
 */

public class InstallmentRecordAdapter extends BaseRecyclerAdapter implements com.evnerel.base.interfaces.OnItemClickListener {
    private Context mContext;

    public InstallmentRecordAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createRecordViewHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // The casts assume every item given to the base adapter is a BillInfoBean; any other type
        // throws ClassCastException.
        bindRecord((DivideRecordViewHolder) holder, (InstallmentRecordBean.BillInfoBean) data);
    }


    @Override
    public void onItemClick(Object data, @Nullable String type) {
        // The inner adapters call this, and data is cast to BillsBean, so only bill rows may reach
        // it.
        dispatchBillClick((InstallmentRecordBean.BillInfoBean.BillsBean) data, type);
    }


    class DivideRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvYear;
        RecyclerView recyclerViewBills;

        DivideRecordViewHolder(View itemView) {
            super(itemView);

            tvYear = itemView.findViewById(R.id.tv_time_itemBill);
            recyclerViewBills = itemView.findViewById(R.id.recyclerView_itemBill);
        }
    }

    protected DivideRecordViewHolder createRecordViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill, parent, false);
        return new DivideRecordViewHolder(view);
    }

    protected void bindRecord(InstallmentRecordAdapter.DivideRecordViewHolder holder, InstallmentRecordBean.BillInfoBean data) {
        // getDate must be a plain decimal integer string, or parseInt throws
        // NumberFormatException; the parsed number fills the year format string.
        holder.tvYear.setText(String.format(mContext.getString(R.string.year), Integer.parseInt(data.getDate())));

        // A new inner adapter and layout manager are built on every bind, so a recycled row never
        // keeps the bills of the year it showed before.
        InstallmentRecordItemAdapter adapter = new InstallmentRecordItemAdapter(mContext);
        holder.recyclerViewBills.setAdapter(adapter);
        adapter.addData(data.getBills());

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.recyclerViewBills.setLayoutManager(manager);

        // Registers this outer adapter as the inner list's listener through the base interface it
        // implements, which closes the click path back to onItemClick.
        adapter.setOnItemClickListener(InstallmentRecordAdapter.this);

    }


    /**
     * The type argument is not passed on: the listener always receives the constant
     * installmentDetails. Nothing happens while no listener is set.
     */
    public void dispatchBillClick(InstallmentRecordBean.BillInfoBean.BillsBean bill, @Nullable String type) {
        if (itemClickListener4 != null) {
            itemClickListener4.onItemClick(bill, "installmentDetails");
        }
    }

    /**
     * Inside this class the simple name OnItemClickListener means the nested interface below, not
     * the base interface named in full on the class header.
     */
    private OnItemClickListener itemClickListener4;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener4 = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(InstallmentRecordBean.BillInfoBean.BillsBean bill, @Nullable String type);
    }
}

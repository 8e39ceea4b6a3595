/*
 * Lists bill periods, each row showing a year label above a nested vertical list of that period's
 * bills drawn by HistoryBillItemAdapter. Clicks on a nested bill reach this adapter through the
 * base click interface. It forwards them, with the bill and its string, to the listener given to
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
import com.evnerel.cosmetic.data.entity.HistoryBillBean;

public class HistoryBillAdapter extends BaseRecyclerAdapter implements com.evnerel.base.interfaces.OnItemClickListener {

    private Context mContext;
    private OnItemClickListener itemClickListener2;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createBillViewHolder(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindBillViewHolder((BillViewHolder) holder, (HistoryBillBean.BillInfoBean) data);
    }

    @Override
    public void onItemClick(Object o, @Nullable String s) {
        dispatchItemClick((HistoryBillBean.BillInfoBean.BillsBean) o, s);
    }

    public HistoryBillAdapter(Context context) {
        mContext = context;
    }

    protected BillViewHolder createBillViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill, parent, false);
        return new BillViewHolder(view);
    }

    protected void bindBillViewHolder(BillViewHolder holder, HistoryBillBean.BillInfoBean data) {
        // getDate must parse as an int before it is formatted into the year string. A non-numeric
        // date throws NumberFormatException.
        holder.timeView.setText(String.format(mContext.getString(R.string.year), Integer.parseInt(data.getDate())));
        // A new inner adapter and layout manager are made on every bind, so a recycled row never
        // keeps another period's bills.
        HistoryBillItemAdapter adapter = new HistoryBillItemAdapter(mContext);
        holder.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        adapter.setData(data.getBills());
        // This adapter becomes the inner list's listener, which is how nested clicks reach
        // onItemClick and then dispatchItemClick.
        adapter.setOnItemClickListener(this);
    }

    public void dispatchItemClick(HistoryBillBean.BillInfoBean.BillsBean o, @Nullable String s) {
        // Clicks are dropped until a listener has been set.
        if (itemClickListener2!=null) {
            itemClickListener2.onItemClick(o, s);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener2 = listener;
    }

    /**
     * Gives receivers the bill type directly instead of the Object passed through the base click
     * interface.
     */
    public interface OnItemClickListener {

        void onItemClick(HistoryBillBean.BillInfoBean.BillsBean o, String s);
    }

    class BillViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        RecyclerView recyclerView;

        BillViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time_itemBill);
            recyclerView = itemView.findViewById(R.id.recyclerView_itemBill);
        }
    }
}

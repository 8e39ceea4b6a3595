/*
 * Binds help-question entries to the rows of a RecyclerView. The base adapter calls
 * createViewHolder to inflate the item_qs layout, using the context given at construction. It then
 * calls bindViewHolder, which forwards to bindItem to put the question text into the row's
 * TextView.
 */
package com.evnerel.cosmetic.feature.mine.helpcenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.QsBean;

public class HelpCenterAdapter extends BaseRecyclerAdapter<HelpCenterAdapter.HelpCenterViewHolder, QsBean.ListBean> {

    /**
     * Used here only to get a LayoutInflater for new rows.
     */
    private Context mContext;

    @Override
    protected void bindViewHolder(HelpCenterViewHolder holder, QsBean.ListBean item) {
        bindItem(holder, item);
    }

    public HelpCenterAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected HelpCenterViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are built for it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_qs, parent, false);
        return new HelpCenterViewHolder(v);
    }

    /**
     * Separate from bindViewHolder, so a subclass can override how a row is filled.
     */
    protected void bindItem(HelpCenterViewHolder holder, QsBean.ListBean item) {
        holder.questionText.setText(item.getQuestion());
    }

    class HelpCenterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, so binding does not search the view tree again.
         */
        TextView questionText;

        HelpCenterViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.tv_qs);
        }
    }
}

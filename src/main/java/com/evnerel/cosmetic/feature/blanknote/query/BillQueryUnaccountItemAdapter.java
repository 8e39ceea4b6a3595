/*
 * Renders each unaccounted bill group as one list item: a date title, one row per order inside a
 * container, and a summary amount text. RecyclerView creation goes through createViewHolder into
 * createViewHolder3. Binding goes through bindViewHolder, bindItemHolder and finally the holder's
 * own onBind. Order rows are built in code by createOrderRow, which reads the two text colors
 * resolved once in the constructor.
 */
package com.evnerel.cosmetic.feature.blanknote.query;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.UnChargeOffBean;

import java.util.List;

public class BillQueryUnaccountItemAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder, UnChargeOffBean> {
    private Context mContext;
    private final int blackColor;
    private final int grayColor;

    public BillQueryUnaccountItemAdapter(List<UnChargeOffBean> billBeanList, Context context) {
        super(billBeanList);
        mContext = context;

        // The colors are resolved once here and shared by every row built later, so binding does
        // not look them up again for each row.
        Resources resources = mContext.getResources();
        blackColor = resources.getColor(R.color.black_33);
        grayColor = resources.getColor(R.color.gray_33);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createViewHolder3(parent);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, UnChargeOffBean data) {
        // The cast holds because every holder this adapter creates comes from createViewHolder3.
        bindItemHolder((BaseViewHolder<UnChargeOffBean>) holder, data);
    }

    protected BaseViewHolder<UnChargeOffBean> createViewHolder3(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_query, parent, false);
        BaseViewHolder<UnChargeOffBean> baseViewHolder = new BaseViewHolder(itemView) {
            @Override
            protected void onBind(Object data) {
                bindItemData((UnChargeOffBean) data);
            }

            protected void bindItemData(UnChargeOffBean bean) {
                TextView titleView = getTextView(R.id.tv_item_bill_query_title);
                titleView.setText(bean.getDate());
                LinearLayout container = (LinearLayout) getView(R.id.ll_item_bill_query_container);
                // Holders are recycled, so rows left from the previously bound bill are removed
                // first; without this, rows from several bills would pile up in one item.
                container.removeAllViews();

                // Each order becomes one row, so a bill with three orders yields three rows in the
                // container.
                for(UnChargeOffBean.DataBean dataBean : bean.getData()) {
                    createOrderRow(dataBean, container);
                }

                TextView countView = getTextView(R.id.tv_item_bill_query_number);
                countView.setText(mContext.getString(R.string.common_price_with_sign2, 0.00f));
            }
        };
        return baseViewHolder;
    }

    protected void bindItemHolder(BaseViewHolder<UnChargeOffBean> baseViewHolder, UnChargeOffBean bean) {
        baseViewHolder.bindData(bean);
    }

    /**
     * Builds one horizontal row of the order number text and its amount text, appends it to the
     * container and returns it.
     */
    private View createOrderRow(UnChargeOffBean.DataBean data, ViewGroup container) {
        Context context = container.getContext();
        TextView orderText = new TextView(context);
        orderText.setTextSize(12);
        orderText.setTextColor(blackColor);
        orderText.setText("商城订单－" + data.getOrderSn());

        TextView amountText = new TextView(context);
        amountText.setTextColor(grayColor);
        amountText.setTextSize(12);
        amountText.setText(data.getActualPrice().toString() + "元");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams orderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With weight 1 the order text takes all the spare width in the row, which pushes the
        // amount text to the right end.
        orderParams.weight = 1;
        layout.addView(orderText, orderParams);
        layout.addView(amountText);
        container.addView(layout);


        return layout;
    }

}

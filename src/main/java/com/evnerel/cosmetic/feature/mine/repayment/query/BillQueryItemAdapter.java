/*
 * Displays a monthly bill list that mixes three kinds of rows in one RecyclerView: mall-order
 * bills, instalment entries and overdue bills. bindType picks a view type from each element's
 * class, getHolder inflates the matching layout and holder, and each holder's bindData fills its
 * views. The instalment and overdue holders both parse the date prefix of a bill number with the
 * shared formatter to derive a month for their label. The mall-order holder rebuilds one line per
 * order inside its container and sums the interest, using colours read once in the constructor.
 */
package com.evnerel.cosmetic.feature.mine.repayment.query;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseMultiRecyclerAdapter;
import com.evnerel.cosmetic.data.entity.BillQueryDetailBean;
import com.evnerel.cosmetic.data.entity.DateBillBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 月账单查询
 */
public class BillQueryItemAdapter extends BaseMultiRecyclerAdapter {
    /**
     * View type for BillQueryDetailBean.BillInfoBean rows, which BillQueryOverdue binds.
     */
    private static final int TYPE_OVERDUE = 1;
    //商城账单
    private static final int TYPE_ITEM = 2;
    //月账单分期
    private static final int TYPE_STAGES = 3;
    //黑色 灰色
    private final int black33;
    private final int gray33;

    /**
     * Used for string formatting and as the context handed to Skip when an overdue row is clicked.
     */
    private Activity mContext;

    public BillQueryItemAdapter(List<Object> objects, Activity context) {
        super(objects);
        mContext = context;
        Resources resources = mContext.getResources();
        black33 = resources.getColor(R.color.black_33);
        gray33 = resources.getColor(R.color.gray_33);
    }

    @Override
    protected int bindType(int position) {
        // The checks use instanceof, so a subclass of one of these beans gets that bean's type,
        // and an element of none of the three classes keeps 0.
        int viewType = 0;
        Object data = mDataList.get(position);
        if (data instanceof DateBillBean.BillOrdersListBean) {
            viewType = TYPE_ITEM;
        } else if (data instanceof BillQueryDetailBean.InstalmentInfoBean) {
            viewType = TYPE_STAGES;
        } else if (data instanceof BillQueryDetailBean.BillInfoBean) {
            viewType = TYPE_OVERDUE;
        }
        return viewType;
    }

    @Override
    protected MultiTypeHolder getHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout and wraps it in the holder whose bindData expects
        // that type's bean.
        MultiTypeHolder multiTypeHolder = null;
        View view;
        switch (viewType) {
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_query, parent, false);
                multiTypeHolder = new BillQueryItem(view, TYPE_ITEM);
                break;
            case TYPE_STAGES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_query_stages, parent, false);
                multiTypeHolder = new BillQueryStages(view, TYPE_STAGES);
                break;
            case TYPE_OVERDUE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_query_overdue, parent, false);
                multiTypeHolder = new BillQueryOverdue(view, TYPE_OVERDUE);
                break;
        }
        return multiTypeHolder;
    }

    /**
     * Parses only the part of a bill number before its first dash, read as an eight-digit year,
     * month and day. The instalment and overdue holders share it.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

    public class BillQueryStages extends MultiTypeHolder<BillQueryDetailBean.InstalmentInfoBean> {

        public BillQueryStages(View itemView, int type) {
            super(itemView, type);
        }

        @Override
        protected void bindData(BillQueryDetailBean.InstalmentInfoBean data) {
            // Stays 1 when the bill number is missing, has no dash or does not parse.
            int month = 1;
            String bill;
            if (data != null && (bill = data.getBillSn()) != null && bill.contains("-")) {
                // Only the text before the first dash is parsed, and anything after it is ignored.
                String[] split = bill.split("-");
                bill = split[0];
                try {
                    // Date.getMonth is zero-based; the label shows the month after the bill
                    // date's month, with December followed by January.
                    Date parse = simpleDateFormat.parse(bill);
                    // Example: a November bill date gives getMonth 10, so (10 + 1) % 12 + 1 = 12.
                    // A December date gives (11 + 1) % 12 + 1 = 1.
                    month = (parse.getMonth() + 1) % 12 + 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The label gives the period number over the total periods, followed by the derived
            // month, for example period 2 of 6 with month 12.
            getText(R.id.tv_item_bill_query_desc).setText("第" + data.getNper() + "/" + data.getTotalPeriods() + "期" + " " + month + "月账单分期");
            getText(R.id.tv_item_bill_query_number).setText(mContext.getString(R.string.common_price_with_sign2, data.getRepayTotalamount()));
        }
    }

    /**
     * Row for an overdue monthly bill, where tapping anywhere on the row opens that bill's detail.
     */
    public class BillQueryOverdue extends MultiTypeHolder<BillQueryDetailBean.BillInfoBean> implements View.OnClickListener {

        public BillQueryOverdue(View itemView, int type) {
            super(itemView, type);
            // The holder listens on its own item view, so the listener is set once per holder and
            // not on every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        protected void bindData(BillQueryDetailBean.BillInfoBean data) {
            if (data == null) {
                return;
            }
            int month = 1;
            String bill;
            if (data != null && (bill = data.getBillSn()) != null && bill.contains("-")) {
                String[] split = bill.split("-");
                bill = split[0];
                try {
                    Date parse = simpleDateFormat.parse(bill);
                    // Unlike the instalment row, this uses the bill date's own month. getMonth is
                    // zero-based, so adding one gives a value from 1 to 12.
                    month = parse.getMonth() + 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            getText(R.id.tv_title).setText(mContext.getString(R.string.bill_overdue_month, month));
            // The current amount is shown as its plain toString text, without the price string
            // format used by the other rows.
            getText(R.id.tv_content).setText(data.getCurrentAmount().toString());
        }

        @Override
        public void onClick(View v) {
            // Passes the bill number from the holder's data field to Skip, not the bindData
            // parameter.
            Skip.toBillQueryDetail(mContext, data.getBillSn());
        }
    }

    /**
     * Row for one month of mall orders: a title, one generated line per order, and the month's
     * summed interest.
     */
    public class BillQueryItem extends MultiTypeHolder<DateBillBean.BillOrdersListBean> {

        public BillQueryItem(View itemView, int type) {
            super(itemView, type);
        }

        @Override
        protected void bindData(DateBillBean.BillOrdersListBean data) {
            //月账单标题
            getText(R.id.tv_item_bill_query_title).setText(data.getDate());
            List<DateBillBean.BillOrdersListBean.DataBean> details = data.getData();
            LinearLayout linearLayout = (LinearLayout) getView(R.id.ll_item_bill_query_container);
            // A recycled holder still holds the lines of a previous bill, so they are removed
            // before the new ones are added.
            linearLayout.removeAllViews();
            //添加订单详情条目
            if (details != null) {
                // Example: orders with interest 1.50, null and 2.25 give a total of 3.75, because
                // null interest is skipped.
                BigDecimal number = new BigDecimal(0);
                for (DateBillBean.BillOrdersListBean.DataBean detail : details) {
                    // Rows are appended to the container, which is cleared at the start of each
                    // bind.
                    createItem(detail, linearLayout);
                    //累加利息
                    if (detail.getInterest() != null) {
                        number = number.add(detail.getInterest());
                    }
                }
                // An empty but non-null order list still sets this text, showing a total of zero.
                getText(R.id.tv_item_bill_query_number).setText(mContext.getString(R.string.common_price_without_sign, number));
            }
        }

        /**
         * Builds one horizontal line with the order number in black on the left and the price plus
         * a yuan suffix in grey. It appends the line to the container and returns it.
         */
        private View createItem(DateBillBean.BillOrdersListBean.DataBean details, ViewGroup layout) {
            Context context = layout.getContext();
            //条目 TextView
            TextView title = new TextView(context);
            title.setTextSize(12);
            title.setTextColor(black33);
            title.setText("商城订单－" + details.getOrderSn());

            TextView number = new TextView(context);
            number.setTextColor(gray33);
            number.setTextSize(12);
            number.setText(details.getActualPrice().toString()+"元");

            LinearLayout horizontalLayout = new LinearLayout(context);
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Weight 1 gives the title the width left after the price, which pushes the price to
            // the right end of the line.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            horizontalLayout.addView(title, layoutParams);
            horizontalLayout.addView(number);
            layout.addView(horizontalLayout);

            return horizontalLayout;
        }
    }
}

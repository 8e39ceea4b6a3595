/*
 * Turns the fragment's mixed list into three row layouts: each element's class picks the item
 * type, the type picks the holder, and the holder draws the element. Overdue bills show their
 * month and current amount and open the repayment detail on click. Order groups show one row per
 * order plus the summed interest. The instalment item shows one row per instalment. Holders build
 * their rows in code on each bind, clearing the previous rows first, and the shared dateFormat
 * turns the date prefix of a bill serial into a month number.
 */
package com.evnerel.cosmetic.feature.blanknote.query;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseMultiRecyclerAdapter;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.BillInstalmentBean;
import com.evnerel.cosmetic.data.entity.BillQueryDetailBean;
import com.evnerel.cosmetic.data.entity.DateBillBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class BillQueryItemAdapter extends BaseMultiRecyclerAdapter {
    private Activity activity;
    /**
     * Text colours are resolved once in the constructor and used for the label and amount of every
     * row built in code.
     */
    private final int primaryTextColor;
    private final int secondaryTextColor;

    /**
     * Parses the part of a bill serial before its first "-". Month digits 03 give getMonth() 2, so
     * the holders show month 3.
     */
    public static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMdd");
    public BillQueryItemAdapter(List<Object> data, Activity activity) {
        super(data);
        this.activity = activity;
        Resources resources = activity.getResources();
        primaryTextColor = resources.getColor(R.color.black_33);
        secondaryTextColor = resources.getColor(R.color.gray_33);
    }

    @Override
    protected int getItemType(int position) {
        // Type numbers must match the cases in createItemHolder. An element of any other class
        // gets 0, which has no holder case.
        Object o = data.get(position);
        if (o instanceof DateBillBean.BillOrdersListBean) {
            return 2;//未出账单
        } else if (o instanceof BillByStageList) {
            return 3;//分期账单
        } else if (o instanceof BillQueryDetailBean.BillInfoBean) {
            return 1;//逾期账单
        }
        return 0;
    }

    /**
     * 逾期账单，未出账单，分期账单的区别
     */
    @Override
    protected MultiTypeHolder createItemHolder(ViewGroup parent, int viewType) {
        MultiTypeHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new BillQueryOverdue(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_query_overdue,
                                parent, false), 1);
                break;
            case 2:
                holder = new BillQueryItem(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_query,
                                parent, false), 2);
                break;
            case 3:
                holder = new BillQueryStages(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_query_stages,
                                parent, false), 3);
                break;
        }
        return holder;
    }

    public class BillQueryStages extends MultiTypeHolder {
        public BillQueryStages(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        protected void onBind(Object target) {
            BillByStageList list = (BillByStageList) target;
            bindStages(list);
        }

        protected void bindStages(BillByStageList list) {
            List<BillInstalmentBean> detailList = list.getInstalments();
            // The item layout's first child stays as a header. Every bind rebuilds the rows below
            // it, so a recycled holder does not keep rows from an earlier item.
            ViewGroup vg = (ViewGroup) itemView;
            // 移除第二个View到最后一个View
            vg.removeViews(1, vg.getChildCount() - 1);
            // getInstalments() is not null-checked here; the fragment adds this item only when it
            // is non-null.
            for (BillInstalmentBean detail : detailList) {
                addStageView(vg, detail);
            }
        }

        private void addStageView(ViewGroup container, BillInstalmentBean detail) {
            // month stays 1 when the detail, its serial or a "-" is missing, or when the prefix
            // fails to parse.
            int month = 1;
            if (detail != null) {
                String sn = detail.getBillSn();
                if (sn != null&&sn.contains("-")) {
                    String[] s = sn.split("-");
                    String time= s[0];
                    try {
                        month = dateFormat.parse(time).getMonth() + 1;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            TextView content = new TextView(container.getContext());
            TextView amount = new TextView(container.getContext());
            content.setTextSize(12f);
            content.setTextColor(primaryTextColor);
            // The label reads period n of total for that month's bill, e.g. period 2 of 6 for
            // month 3 gives 第2/6期 3月账单分期.
            String text="第"+detail.getNper()+"/"+detail.getTotalPeriods()+"期 "+month+"月账单分期";
            content.setText(text);


            amount.setTextSize(12f);
            amount.setTextColor(secondaryTextColor);
            amount.setText(activity.getString(R.string.common_price_with_sign2, detail.getRepayTotalamount()));

            LinearLayout wrapper = new LinearLayout(container.getContext());
            // Zero width with weight 1 makes the label take all the space left by the amount,
            // which pushes the amount to the right edge.
            wrapper.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wrapper.addView(amount);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 10 is converted to pixels by screen density, e.g. 30 px at density 3.
            params.topMargin = (int) (10 * App.screenDensity);

            container.addView(wrapper, params);
        }
    }

    public class BillQueryOverdue extends MultiTypeHolder implements View.OnClickListener{

        public BillQueryOverdue(View itemView, int viewType) {
            super(itemView, viewType);
            // The whole row is clickable, not just a child view.
            itemView.setOnClickListener(this);
        }

        @Override
        protected void onBind(Object target) {
            BillQueryDetailBean.BillInfoBean bean = (BillQueryDetailBean.BillInfoBean) target;
            bindOverdue(bean);
        }

        protected void bindOverdue(BillQueryDetailBean.BillInfoBean bean) {
            if (bean != null) {
                String sn = bean.getBillSn();
                // The same month rule as the stage rows: 1 unless the serial's prefix before "-"
                // parses.
                int month=1;
                if (sn != null&&sn.contains("-")) {
                    String[] s = sn.split("-");
                    String time= s[0];
                    try {
                        month = dateFormat.parse(time).getMonth() + 1;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                getTextView(R.id.tv_title).setText(activity.getString(R.string.bill_overdue_month, month));
                getTextView(R.id.tv_content).setText(bean.getCurrentAmount().toString());
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the repayment detail for the serial of the bill read from data.
            Skip.startRepaymentDetail(activity, ((BillQueryDetailBean.BillInfoBean)data).getBillSn());
        }
    }

        public class BillQueryItem extends MultiTypeHolder {
            public BillQueryItem(View itemView, int viewType) {
                super(itemView, viewType);
            }

            @Override
            protected void onBind(Object target) {
                DateBillBean.BillOrdersListBean order = (DateBillBean.BillOrdersListBean) target;
                bindOrder(order);
            }

            protected void bindOrder(DateBillBean.BillOrdersListBean order) {
                getTextView(R.id.tv_item_bill_query_title).setText(order.getDate());

                List<DateBillBean.BillOrdersListBean.DataBean> orders = order.getData();
                LinearLayout container = (LinearLayout) getView(R.id.ll_item_bill_query_container);
                // Rows are rebuilt on each bind, so any earlier rows are removed first.
                container.removeAllViews();
                if (orders != null) {
                    // Sums getInterest() over the group's orders and skips nulls, e.g. 1.50 and
                    // 2.25 give 3.75. When the data list is null, the number text keeps its
                    // earlier value.
                    BigDecimal orderCombinedTotal = new BigDecimal(0);
                    for (DateBillBean.BillOrdersListBean.DataBean b : orders) {
                        addOrderRow(b, container);
                        if (b.getInterest() != null) {
                            orderCombinedTotal = orderCombinedTotal.add(b.getInterest());
                        }
                    }
                    getTextView(R.id.tv_item_bill_query_number)
                            .setText(activity.getString(R.string.common_price_without_sign,
                                    orderCombinedTotal));
                }
            }

            private View addOrderRow(DateBillBean.BillOrdersListBean.DataBean bean, ViewGroup container) {
                Context context = container.getContext();

                TextView content = new TextView(context);
                content.setTextSize(12f);
                content.setTextColor(primaryTextColor);
                content.setText("商城订单－" + bean.getOrderSn());

                TextView amount = new TextView(context);
                amount.setTextColor(secondaryTextColor);
                amount.setTextSize(12f);
                amount.setText(bean.getActualPrice().toString() + "元");

                LinearLayout orderView = new LinearLayout(context);
                orderView.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Weight 1 lets the order label fill the space beside the price.
                params.weight = 1;
                orderView.addView(content, params);
                orderView.addView(amount);
                container.addView(orderView);
                return orderView;
            }
        }

    }

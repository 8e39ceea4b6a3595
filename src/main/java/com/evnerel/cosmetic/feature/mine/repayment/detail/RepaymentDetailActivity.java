/*
 * Shows the detail of one bill named by the "bill_order" intent extra. loadData fetches the bill
 * detail, keeps it in a field, then inside the same map step fetches the bill's orders by date, so
 * both requests run one after the other in a single stream. handleData fills the summary amounts,
 * shows or hides the pending-payment header by bill state, counts the orders across all groups and
 * hands the groups to the list adapter. A drop-down icon toggles the amount breakdown, and the
 * loading page's retry runs loadData again.
 */
package com.evnerel.cosmetic.feature.mine.repayment.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.interfaces.Notify;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BillDetailBean;
import com.evnerel.cosmetic.data.entity.DateBillBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;
import com.evnerel.cosmetic.feature.mine.repayment.query.BillQueryItemAdapter;
import com.evnerel.cosmetic.utils.DateUtils;
import com.evnerel.cosmetic.utils.LoadingPageUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RepaymentDetailActivity extends BaseActivityT implements View.OnClickListener {
    private ImageView ivDropDown;
    private View layoutDetail;
    private TextView tvBillQueryCount;
    private TextView tvBillQueryTotalAmount;
    private TextView tvBillQueryInterest;
    private TextView tvBillQueryPaidAmount;
    private TextView tvBillQueryCurrentAmount;
    private TextView tvBillLateFee;
    private View titleDetail;
    private TextView tvBillWaitNumber;
    private TextView tvBillWaitDate;
    private TextView tvBillWaitNumberDesc;
    private RecyclerView rvBillQuery;
    /**
     * Bill number from the intent; used for the by-date query only when the detail response
     * carries no bill number of its own.
     */
    private String billSn;
    private LoadingPageUtils.LoadingPage loadingPage;
    private TextView tvBillQueryCurrentDate;
    /**
     * Written inside the map step of loadData and read in onNext, so handleData receives the
     * detail that matches the date result of the same load.
     */
    private BillDetailBean dateBill;

    @Override
    protected void initView(View view) {
        tvBillQueryCount = (TextView) view.findViewById(R.id.tv_bill_query_count);
        rvBillQuery = (RecyclerView) view.findViewById(R.id.rv_bill_query);
        ivDropDown = (ImageView) view.findViewById(R.id.iv_drop_down);
        layoutDetail = view.findViewById(R.id.layout_bill_query_detail);

        titleDetail = view.findViewById(R.id.title_detail);

        tvBillQueryCurrentDate = (TextView) view.findViewById(R.id.tv_bill_query_current_date);
        // The current month is shown at start-up, before any data arrives.
        tvBillQueryCurrentDate.setText(getString(R.string.bill_month, DateUtils.getCurrentMonth()));

        tvBillWaitNumber = (TextView) titleDetail.findViewById(R.id.tv_bill_wait_number);
        tvBillWaitDate = (TextView) titleDetail.findViewById(R.id.tv_bill_wait_date);
        tvBillWaitNumberDesc = (TextView) titleDetail.findViewById(R.id.tv_bill_wait_number_desc);


        tvBillQueryTotalAmount = (TextView) view.findViewById(R.id.tv_bill_query_totalAmount);
        tvBillQueryInterest = (TextView) view.findViewById(R.id.tv_bill_query_interest);
        tvBillQueryPaidAmount = (TextView) view.findViewById(R.id.tv_bill_query_paidAmount);
        tvBillQueryCurrentAmount = (TextView) view.findViewById(R.id.tv_bill_query_currentAmount);
        tvBillLateFee = (TextView) view.findViewById(R.id.tv_bill_late_fee);

        // Auto-measure, fixed size and disabled nested scrolling let the list size itself to its
        // content and leave scrolling to its parent.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setAutoMeasureEnabled(true);
        rvBillQuery.setLayoutManager(manager);
        rvBillQuery.setHasFixedSize(true);
        rvBillQuery.setNestedScrollingEnabled(false);
        ivDropDown.setOnClickListener(this);

        billSn = getIntent().getStringExtra("bill_order");

        // The retry action repeats the whole two-step load.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                loadData();
            }
        });

    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this).initToolbar(R.string.bill_detail).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_query;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_drop_down) {
            // Each tap flips the breakdown between shown and gone and swaps the arrow icon to
            // match.
            if (layoutDetail.getVisibility() == View.VISIBLE) {
                layoutDetail.setVisibility(View.GONE);
                ivDropDown.setImageResource(R.drawable.icon_drop_down);
            } else {
                layoutDetail.setVisibility(View.VISIBLE);
                ivDropDown.setImageResource(R.drawable.icon_drop_up);
            }

        }
    }

    private void loadData() {
        // The by-date request is made with blockingFirst inside map, so it waits for the detail
        // response and uses its result; the stream emits only the date bean, with the detail
        // passed on through the dateBill field.
        DataManager.subscribeThread(RetrofitHelper.getShopService().queryBill(billSn)
                .map(new Function<BillDetailBean, DateBillBean>() {
                    @Override
                    public DateBillBean apply(BillDetailBean bean) throws Exception {
                        if (bean != null) {
                            dateBill = bean;
                            // The detail's own bill number wins when it is non-empty; otherwise
                            // the number from the intent is used.
                            if (bean.getBillInfo() != null && !TextUtils.isEmpty(bean.getBillInfo().getBillSn())) {
                                return RetrofitHelper.getShopService().queryBillByDate(bean.getBillInfo().getBillSn()).blockingFirst();
                            } else {
                                return RetrofitHelper.getShopService().queryBillByDate(billSn).blockingFirst();
                            }
                        }
                        return new DateBillBean();
                    }
                })
        ).subscribe(new RemoteDataObserver<DateBillBean>(this, true) {

            @Override
            public void onNext(DateBillBean bean) {
                // A null result is turned into an error so the loading page shows its error state
                // instead of empty content.
                if (bean != null) {
                    loadingPage.showContent();
                    handleData(bean, dateBill);
                } else {
                    onError(new Throwable("没有数据！"));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Runs after the base observer's handling, both for request failures and for the
                // null case above.
                loadingPage.showError();
            }
        });
    }

    private void handleData(DateBillBean dateBillBean, BillDetailBean billDetail) {
        BillDetailBean.BillInfoBean billInfo = billDetail.getBillInfo();
        List<DateBillBean.BillOrdersListBean> datas = dateBillBean.getBillOrdersList();
        // With no bill info every amount falls back to 0.0 and the pending header stays visible
        // with the not-available date.
        if (billInfo != null) {
            tvBillQueryTotalAmount.setText(getString(R.string.common_price_with_sign2, billInfo.getTotalCapital()));
            tvBillQueryInterest.setText(getString(R.string.common_price_with_sign2, billInfo.getTotalInterest()));
            tvBillQueryPaidAmount.setText(getString(R.string.common_price_with_sign3, billInfo.getPaidAmount()));
            tvBillQueryCurrentAmount.setText(getString(R.string.common_price_with_sign3, billInfo.getAgingamount()));
            tvBillLateFee.setText(getString(R.string.common_price_with_sign2, billInfo.getOverrideAmount()));

            int stateBill = billInfo.getBillState();
            // States 1, 3 and 5 hide the pending-payment header; any other state shows the total
            // amount, the repayment date and the current month.
            if (stateBill == 1 || stateBill == 3 || stateBill == 5) {
                titleDetail.setVisibility(View.GONE);
            } else {
                titleDetail.setVisibility(View.VISIBLE);
                tvBillWaitNumber.setText(getString(R.string.common_price_without_sign, billInfo.getTotalAmount()));
                tvBillWaitDate.setText(billInfo.getRepayment());
                tvBillWaitNumberDesc.setText(getString(R.string.bill_month, DateUtils.getCurrentMonth()));
            }

        } else {
            tvBillQueryCount.setText(getString(R.string.bill_query_total, 0));
            tvBillQueryTotalAmount.setText(getString(R.string.common_price_with_sign2, 0.0));
            tvBillQueryInterest.setText(getString(R.string.common_price_with_sign2, 0.0));
            tvBillQueryPaidAmount.setText(getString(R.string.common_price_with_sign3, 0.0));
            tvBillQueryCurrentAmount.setText(getString(R.string.common_price_with_sign3, 0.0));
            tvBillLateFee.setText(getString(R.string.common_price_with_sign2, 0.0));


            titleDetail.setVisibility(View.VISIBLE);
            tvBillWaitNumber.setText(getString(R.string.common_price_without_sign, 0.0));
            tvBillWaitDate.setText(R.string.not_available);
            tvBillWaitNumberDesc.setText(getString(R.string.bill_month, DateUtils.getCurrentMonth()));
        }


        // The adapter gets the order groups themselves, while the count sums the entries inside
        // them: groups holding 2 and 3 entries give a count of 5 and a list of two items. A null
        // group list gives 0 and an empty adapter.
        List<Object> list = new ArrayList<>();
        int itemCount = 0;
        if (datas != null) {
            list.addAll(datas);
            for (DateBillBean.BillOrdersListBean bean : datas) {
                itemCount += bean.getData() != null ? bean.getData().size() : 0;
            }
        }
        // This count replaces the one set in the no-bill branch above.
        tvBillQueryCount.setText(getString(R.string.bill_query_total, itemCount));

        // A new adapter is built on every load, so a retry replaces the previous list rather than
        // adding to it.
        BillQueryItemAdapter adapter = new BillQueryItemAdapter(list, this);
        rvBillQuery.setAdapter(adapter);
    }

}

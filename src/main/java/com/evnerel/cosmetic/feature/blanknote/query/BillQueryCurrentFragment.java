/*
 * Shows one month's current bill. It reads the month from its arguments, fetches the bill detail
 * and then the dated order groups for this month's bill, and fills the summary views and a list.
 * loadData chains the two requests. Its observer calls bindData on success, or switches the
 * loading page to its error state, whose retry action calls loadData again. billDetail is set
 * during loading and read by the click handlers, which pick the pay or second-button action from
 * its button type. requestRefresh only sets a flag; the reload itself happens in onResume.
 */
package com.evnerel.cosmetic.feature.blanknote.query;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BillQueryDetailBean;
import com.evnerel.cosmetic.data.entity.DateBillBean;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;
import com.evnerel.cosmetic.utils.DateUtils;
import com.evnerel.cosmetic.utils.LoadingPageUtils;
import com.evnerel.cosmetic.widget.CashPaySheetDialog;
import com.evnerel.cosmetic.widget.OnPayClickListener;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 本期账单,逾期账单和已出账单的合集
 */

public class BillQueryCurrentFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Month number from the "content" argument, 1 when absent; used in the month labels and passed
     * to the repay and instalment screens.
     */
    private int month;
    private TextView currentDateText;
    private TextView payButton;
    private TextView secondButton;
    private TextView totalAmountText;
    private TextView interestText;
    private TextView paidAmountText;
    private TextView creditAmountText;
    private TextView overrideAmountText;
    private TextView overrideLabel;
    private TextView agingAmountText;
    private TextView overdueDaysText;
    private RecyclerView recyclerView;
    private View titleDetailLayout;
    private TextView waitNumberText;
    private TextView waitDateText;
    private ImageView dropDownIcon;
    private View detailLayout;
    private TextView countText;
    private TextView waitNumberDescText;
    private LoadingPageUtils.LoadingPage loadingPage;
    /**
     * Last bill detail received by loadData; onClick and showPayDialog read it, so those actions
     * rely on a completed load.
     */
    private BillQueryDetailBean billDetail;
    /**
     * 数据改变,是否需要刷新
     */
    public boolean needRefresh=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        month = arguments.getInt("content", 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_bill_query, container, false);

        countText = (TextView) root.findViewById(R.id.tv_bill_query_count);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_bill_query);

        dropDownIcon = (ImageView) root.findViewById(R.id.iv_drop_down);
        detailLayout = root.findViewById(R.id.layout_bill_query_detail);

        titleDetailLayout = root.findViewById(R.id.title_detail);
        currentDateText = (TextView) root.findViewById(R.id.tv_bill_query_current_date);
        currentDateText.setText(getString(R.string.bill_month, month));
        waitNumberText = (TextView) titleDetailLayout.findViewById(R.id.tv_bill_wait_number);
        waitDateText = (TextView) titleDetailLayout.findViewById(R.id.tv_bill_wait_date);
        waitNumberDescText = (TextView) titleDetailLayout.findViewById(R.id.tv_bill_wait_number_desc);
        overdueDaysText = (TextView) titleDetailLayout.findViewById(R.id.tv_bill_overdue_day);
        payButton = (TextView) root.findViewById(R.id.tv_bill_btn);
        secondButton = (TextView) root.findViewById(R.id.tv_bill_btn_second);
        payButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        totalAmountText = (TextView) root.findViewById(R.id.tv_bill_query_totalAmount);
        interestText = (TextView) root.findViewById(R.id.tv_bill_query_interest);
        paidAmountText = (TextView) root.findViewById(R.id.tv_bill_query_paidAmount);
        overrideAmountText = (TextView) root.findViewById(R.id.tv_bill_query_agingAmount);
        overrideLabel = (TextView) root.findViewById(R.id.tv_bill_query_current4);
        agingAmountText = (TextView) root.findViewById(R.id.tv_bill_query_divAmount);
        creditAmountText = (TextView) root.findViewById(R.id.tv_bill_query_reduce);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        // Auto-measure lets the list measure its full content, and with nested scrolling off it
        // does not take part in a parent's nested scroll.
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        dropDownIcon.setOnClickListener(this);

        // The Notify callback is the loading page's retry action, so a failed load is retried by
        // calling loadData again.
        loadingPage = LoadingPageUtils.createLoadingPage(getActivity(), new Notify() {
            @Override
            public void run() {
                loadData();
            }
        }, root);
        return root;
    }

    /**
     * 当页面可见时，若数据改变，请求刷新
     */
    public void requestRefresh() {
        this.needRefresh = true;
    }

    /**
     * 若已请求刷新，则在恢复时重新加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so one refresh request triggers one load even if the
        // fragment resumes again before the load finishes.
        if (needRefresh) {
            needRefresh=false;
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bill_btn:
                // Pay button: opens the pay sheet with type "02" and the user id with "T"
                // appended, e.g. id 42 becomes "42T".
                showPayDialog("02", CoreData.getId() + "T");
                break;
            case R.id.tv_bill_btn_second:
                int id = CoreData.getId();
                BillQueryDetailBean.BillInfoBean monthInfo = billDetail.getThisMonthInfo();
                // The action follows the same button type that bindData used to choose the label:
                // 0 opens the repay screen, 1 opens instalment for this month's bill serial (empty
                // when there is none), 2 opens the pay sheet, and any other type does nothing.
                if (billDetail.getButtonType() == 0) {
                    String userId = id + "T";
                    final String AHEAD_REPAY_TYPE = "02";
                    Skip.startRepay(getActivity(), AHEAD_REPAY_TYPE, userId, month);
                } else if (billDetail.getButtonType() == 1) {
                    Skip.startInstallment(getActivity(), monthInfo == null ? "" : monthInfo.getBillSn(), month);
                } else if (billDetail.getButtonType() == 2) {
                    String userId = id + "T";
                    final String AHEAD_REPAY_TYPE = "02";
                    showPayDialog(AHEAD_REPAY_TYPE, userId);
                }
                break;
            case R.id.iv_drop_down:
                // Toggles the detail panel and swaps the arrow icon to match its new state.
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                    dropDownIcon.setImageResource(R.drawable.icon_drop_down);
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                    dropDownIcon.setImageResource(R.drawable.icon_drop_up);
                }
                break;
        }
    }

    private void showPayDialog(final String PAY_T__TYPE, final String userId) {
        CashPaySheetDialog dialog = new CashPaySheetDialog(mActivity);
        // The amount comes from billDetail's pay amount, and the title uses
        // DateUtils.getCurrentMonth() rather than the month field.
        dialog.setOrderInfo(PAY_T__TYPE, userId, 1, billDetail.getPayAmount(), String.format(getString(R.string.month_pay_bill), DateUtils.getCurrentMonth()));
        dialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(PayParameter parameter) {
                // The pay sheet builds the PayParameter; this callback only hands it to the pay
                // screen.
                Skip.startPay(mActivity,parameter);
            }
        });
        dialog.show();
    }

    public void loadData() {
        // Request "0" fetches the bill detail. The map step stores it in billDetail and, when it
        // has this month's bill, blocks on a second request for that bill's dated orders, so the
        // observer receives one DateBillBean after both calls. With no detail or no month bill, an
        // empty DateBillBean is emitted instead.
        DataManager.applySchedulers(RetrofitHelper.getShopService().getBillQueryDetail("0")
                .map(new Function<BillQueryDetailBean, DateBillBean>() {
                    @Override
                    public DateBillBean apply(BillQueryDetailBean d) {
                        if (d != null) {
                            billDetail = d;
                            if (billDetail.getThisMonthInfo() != null) {
                                DateBillBean value = RetrofitHelper.getShopService()
                                        .getDateBills(billDetail.getThisMonthInfo().getBillSn())
                                        .blockingFirst();
                                return value;
                            }
                        }
                        return new DateBillBean();
                    }
                }))
                .subscribe(new RemoteDataObserver(this, true) {
                    @Override
                    public void onNext(Object value) {
                        showBill((DateBillBean) value);
                    }

                    private void showBill(DateBillBean value) {
                        // A missing detail or result goes through onError, so the page shows the
                        // same error state as a failed request.
                        if (billDetail == null || value == null) {
                            onError(new Throwable("没有数据！"));
                        } else {
                            if (loadingPage != null) {
                                loadingPage.showContent();
                            }
                            bindData(value, billDetail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, then the page switches to its error view,
                        // whose retry calls loadData.
                        super.onError(e);
                        if (loadingPage != null) {
                            loadingPage.showError();
                        }
                    }
                });
    }

    /**
     * Fills the buttons, summary and list from one load: d supplies the buttons, amounts, overdue
     * items and instalment item, and value supplies the order groups and the order count.
     */
    private void bindData(DateBillBean value, BillQueryDetailBean d) {
        List<BillQueryDetailBean.BillInfoBean> overdeuBills = d.getOverdeuBills();
        BillQueryDetailBean.BillInfoBean billInfoBean = d.getThisMonthInfo();
        BillByStageList stages = new BillByStageList(d.getInstalmentDetailsList());
        List<DateBillBean.BillOrdersListBean> unaccountedList = value.getBillOrdersList();
        int buttonType = d.getButtonType();
        // Button types: 0 shows only the second button as early repay; 1 shows a greyed pay button
        // plus the instalment button; 2 shows only the overdue repay button; 4 shows only a red
        // pay button; any other value hides both. onClick must stay in step with these labels.
        if (buttonType == 0) {
            payButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(R.string.ahead_repay);
        } else if (buttonType == 1) {
            payButton.setVisibility(View.VISIBLE);
            payButton.setBackgroundResource(R.color.black_30);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(R.string.bill_me_stages);
        } else if (buttonType == 2) {
            payButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(R.string.bill_overdue_repay);
        } else if (buttonType == 4) {
            payButton.setVisibility(View.VISIBLE);
            payButton.setBackgroundResource(R.color.red_FF);
            secondButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
        }
        if (billInfoBean != null) {
            totalAmountText.setText(getString(R.string.common_price_with_sign2, billInfoBean.getTotalCapital()));
            interestText.setText(getString(R.string.common_price_with_sign2, billInfoBean.getTotalInterest()));
            paidAmountText.setText(getString(R.string.common_price_with_sign3, billInfoBean.getPaidAmount()));
            creditAmountText.setText(getString(R.string.common_price_with_sign3,billInfoBean.getCreditAmount()));
            // The overdue amount and its label appear only for button type 2.
            if (buttonType == 2) {
                overrideAmountText.setVisibility(View.VISIBLE);
                overrideLabel.setVisibility(View.VISIBLE);
                overrideAmountText.setText(getString(R.string.common_price_with_sign2, billInfoBean.getOverrideAmount()));
            } else {
                overrideLabel.setVisibility(View.GONE);
                overrideAmountText.setVisibility(View.GONE);
            }
            agingAmountText.setText(getString(R.string.common_price_with_sign3, billInfoBean.getAgingAmount()));
            // Overdue days are shown only when positive, otherwise the text is cleared.
            if (billInfoBean.getOverdueDays() > 0) {
                overdueDaysText.setText(getString(R.string.bill_overdue_day,
                        billInfoBean.getOverdueDays()));
            } else {
                overdueDaysText.setText("");
            }
            int billState = billInfoBean.getBillState();
            // Bill states 1, 3, 4 and 5 hide the amount-due header; any other state shows the
            // total amount, repayment date and month label.
            if (billState == 1 || billState == 3 || billState == 4 || billState == 5) {
                titleDetailLayout.setVisibility(View.GONE);
            } else {
                titleDetailLayout.setVisibility(View.VISIBLE);
                waitNumberText.setText(getString(R.string.common_price_without_sign,
                        billInfoBean.getTotalAmount()));
                waitDateText.setText(billInfoBean.getRepayment());
                waitNumberDescText.setText(getString(R.string.bill_month, month));
            }
        } else {
            // Without this month's bill every figure shows zero and the header shows a zero amount
            // with the not-available text; the count set here is replaced by the computed total
            // further down.
            countText.setText(getString(R.string.bill_query_total, 0));
            totalAmountText.setText(getString(R.string.common_price_with_sign2, 0.0));
            interestText.setText(getString(R.string.common_price_with_sign2, 0.0));
            paidAmountText.setText(getString(R.string.common_price_with_sign3, 0.0));
            overrideLabel.setVisibility(View.GONE);
            overrideAmountText.setVisibility(View.GONE);
            agingAmountText.setText(getString(R.string.common_price_with_sign3, 0.0));
            creditAmountText.setText(getString(R.string.common_price_with_sign3,0.0));
            overdueDaysText.setText("");
            titleDetailLayout.setVisibility(View.VISIBLE);
            waitNumberText.setText(getString(R.string.common_price_without_sign, 0.0));
            waitDateText.setText(R.string.not_available);
            waitNumberDescText.setText(getString(R.string.bill_month, month));
        }
        // List order is display order: overdue bills first, then the unbilled order groups, then
        // one instalment item at the end. The adapter chooses each row's layout from the element's
        // class.
        List<Object> data = new ArrayList<>();
        if (overdeuBills != null) {
            data.addAll(overdeuBills);
        }
        // q counts orders, not groups: groups holding 2 and 3 orders give q = 5, and a group with
        // null data adds 0.
        int q=0;//商城消费总数
        if (unaccountedList != null) {
            data.addAll(unaccountedList);
            for (DateBillBean.BillOrdersListBean billOrdersListBean : unaccountedList) {
                int size = billOrdersListBean.getData() != null ?
                        billOrdersListBean.getData().size() : 0;
                q+=size;
            }
        }
        // The instalment item is added only when its list is non-null, because the adapter's stage
        // holder iterates that list without a null check.
        if (stages.getInstalments() != null) {
            data.add(stages);
        }
        countText.setText(getString(R.string.bill_query_total, q));
        // A new adapter is set on each load, replacing the previous list.
        BillQueryItemAdapter itemAdapter = new BillQueryItemAdapter(data, mActivity);
        recyclerView.setAdapter(itemAdapter);
    }
}

/*
 * Shows the current month's bill: its summary amounts, a pending-repayment block, the repay
 * buttons and a combined list of overdue bills, orders and installments. loadData first fetches
 * the bill summary and, when this month's bill exists, fetches its orders by bill number inside
 * the same chain. The summary is kept in the data field for later use. On success, handleData
 * fills the views and sets the buttons from buttonType, and onClick later reads that same data and
 * buttonType. The host activity asks for a refresh through reLoadData, and the fragment then
 * reloads on its next onResume.
 */
package com.evnerel.cosmetic.feature.mine.repayment.query;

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

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.base.BaseFragment;
import com.evnerel.cosmetic.base.interfaces.Notify;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BillQueryDetailBean;
import com.evnerel.cosmetic.data.entity.DateBillBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;
import com.evnerel.cosmetic.utils.DateUtils;
import com.evnerel.cosmetic.utils.LoadingPageUtils;
import com.evnerel.cosmetic.widget.OnPayClickListener;
import com.evnerel.cosmetic.widget.PayConfirmSheetDialog;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BillQueryCurrentFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvBillQueryCount;
    private RecyclerView rvBillQuery;
    private ImageView ivDropDown;
    private View layoutDetail;
    // 账单汇总
    private TextView tvBillQueryCurrentDate, tvBillQueryTotalAmount, tvBillQueryInterest, tvBillQueryPaidAmount, tvBillQueryCurrentAmount, tvBillLateFee;
    // 账单计算明细
    private View titleDetail;
    private TextView tvBillWaitNumber, tvBillWaitDate, tvBillWaitNumberDesc, tvBillOverdueDay;
    private BillQueryDetailBean data;
    /**
     * Month shown in the labels and passed on to the repay and installment screens; it comes from
     * the "content" argument and defaults to 1.
     */
    private int month;
    private LoadingPageUtils.LoadingPage loadingPage;
    private TextView tvBillBtn, tvBillBtnSecond;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is called without a null check, so the fragment must be created with an
        // arguments bundle.
        month = getArguments().getInt("content", 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bill_query, container, false);
        tvBillQueryCount = rootView.findViewById(R.id.tv_bill_query_count);
        rvBillQuery = rootView.findViewById(R.id.rv_bill_query);
        ivDropDown = rootView.findViewById(R.id.iv_drop_down);
        layoutDetail = rootView.findViewById(R.id.layout_bill_query_detail);
        titleDetail = rootView.findViewById(R.id.title_detail);
        tvBillQueryCurrentDate = rootView.findViewById(R.id.tv_bill_query_current_date);
        tvBillQueryCurrentDate.setText(getString(R.string.bill_month, month));
        // 账单计算
        tvBillWaitNumber = titleDetail.findViewById(R.id.tv_bill_wait_number);
        tvBillWaitDate = titleDetail.findViewById(R.id.tv_bill_wait_date);
        tvBillWaitNumberDesc = titleDetail.findViewById(R.id.tv_bill_wait_number_desc);
        tvBillOverdueDay = titleDetail.findViewById(R.id.tv_bill_overdue_day);
        tvBillBtn = rootView.findViewById(R.id.tv_bill_btn);
        tvBillBtnSecond = rootView.findViewById(R.id.tv_bill_btn_second);
        tvBillBtn.setOnClickListener(this);
        tvBillBtnSecond.setOnClickListener(this);
        // 账单汇总
        tvBillQueryTotalAmount = rootView.findViewById(R.id.tv_bill_query_totalAmount);
        tvBillQueryInterest = rootView.findViewById(R.id.tv_bill_query_interest);
        tvBillQueryPaidAmount = rootView.findViewById(R.id.tv_bill_query_paidAmount);
        tvBillQueryCurrentAmount = rootView.findViewById(R.id.tv_bill_query_currentAmount);
        tvBillLateFee = rootView.findViewById(R.id.tv_bill_late_fee);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        // Auto-measure lets the list size itself to its content, and with nested scrolling off it
        // does not scroll on its own, inside its parent.
        manager.setAutoMeasureEnabled(true);
        rvBillQuery.setLayoutManager(manager);
        rvBillQuery.setHasFixedSize(true);
        rvBillQuery.setNestedScrollingEnabled(false);
        ivDropDown.setOnClickListener(this);
        // The loading page's retry callback runs loadData again.
        loadingPage = LoadingPageUtils.createLoadingPage(getActivity(), new Notify() {
            @Override
            public void run() {
                loadData();
            }
        }, rootView);
        return rootView;
    }
    /**
     * Only sets the flag; the load runs in onResume so that it happens while the fragment is
     * visible.
     */
    public void reLoadData() {
        reload = true;
    }
    /**
     * Set by reLoadData and cleared by onResume just before loading, so each request leads to one
     * load.
     */
    public boolean reload = false;
    @Override
    public void onResume() {
        super.onResume();
        if (reload) {
            reload = false;
            loadData();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_drop_down:
                // Toggles the summary detail section and swaps the arrow icon to match its new
                // state.
                if (layoutDetail.getVisibility() == View.VISIBLE) {
                    layoutDetail.setVisibility(View.GONE);
                    ivDropDown.setImageResource(R.drawable.icon_drop_down);
                } else {
                    layoutDetail.setVisibility(View.VISIBLE);
                    ivDropDown.setImageResource(R.drawable.icon_drop_up);
                }
                break;
            case R.id.tv_bill_btn://一键还款
            {
                showPayDialog("02", CurUserInfo.getInstance().getId() + "T");
                break;
            }
            case R.id.tv_bill_btn_second:
            {
                int userId = CurUserInfo.getInstance().getId();
                // Uses data from the last successful load; with no bill for this month an empty
                // bill number is passed to the installment screen.
                BillQueryDetailBean.BillInfoBean thisMonthInfo = data.getThisMonthInfo();
                // Button types 0, 1 and 2 match the labels handleData gave this button; any other
                // type hides it there, so no branch handles it here.
                if (data.getButtonType() == 0) {//提前还款
                    Skip.toRepay(getActivity(), "02", userId + "T", month);
                } else if (data.getButtonType() == 1) {//我要分期
                    Skip.toInstallment(getActivity(), thisMonthInfo == null ? "" : thisMonthInfo.getBillSn(), month);
                } else if (data.getButtonType() == 2) {//逾期还款
                    showPayDialog("02", userId + "T");
                }
                break;
            }
        }
    }

    /**
     * Opens the payment confirmation sheet for the amount in data.getPayAmount(), with a
     * description built from the current month. On confirm, the sheet's callback forwards its
     * values unchanged to Skip.toPay.
     */
    private void showPayDialog(String type, String key) {
        PayConfirmSheetDialog orderDialog = new PayConfirmSheetDialog(mActivity);
        orderDialog.setOrderInfo(type, key, 1, data.getPayAmount(), String.format(getString(R.string.month_pay_bill), DateUtils.getCurrentMonth()));
        orderDialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(String type, String outTradeNo, String key, int orderState, String orderNo) {
                Skip.toPay(mActivity, type, outTradeNo, key, orderState, orderNo);
            }
        });
        orderDialog.show();
    }

    public void loadData() {
        // queryBillInfo("0") returns the summary. The map step then stores the summary in data
        // and, if this month's bill exists, waits on queryBillByDate for its bill number with
        // blockingFirst. Both results therefore arrive as one emission, on whatever thread
        // subscribeThread assigns.
        DataManager.subscribeThread(RetrofitHelper.getShopService().queryBillInfo("0")
                .map(new Function<BillQueryDetailBean, DateBillBean>() {
                    @Override
                    public DateBillBean apply(BillQueryDetailBean billQueryDetailBean) throws Exception {
                        if (billQueryDetailBean != null) {
                            data = billQueryDetailBean;
                            if (data.getThisMonthInfo() != null) {
                                return RetrofitHelper.getShopService().queryBillByDate(data.getThisMonthInfo().getBillSn()).blockingFirst();
                            }
                        }
                        // Without this month's bill, an empty DateBillBean is returned so the
                        // chain still emits and handleData runs with no orders.
                        return new DateBillBean();
                    }
                })
        ).subscribe(new RemoteDataObserver<DateBillBean>(this, true) {
            @Override
            public void onNext(DateBillBean billQueryData) {
                // A missing summary or order result goes through onError, so the loading page
                // shows its error state instead of content.
                if (data == null || billQueryData == null) {
                    onError(new Throwable("没有数据！"));
                    return;
                }
                if (loadingPage != null) loadingPage.showContent();
                handleData(billQueryData, data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (loadingPage != null) loadingPage.showError();
            }
        });
    }

    /**
     * Sets the buttons from buttonType, fills the summary from this month's bill (or with zeros
     * when there is none), then rebuilds the list and its total count.
     */
    private void handleData(DateBillBean dateBillBean, BillQueryDetailBean data) {
        List<BillQueryDetailBean.BillInfoBean> overdeuBills = data.getOverdeuBills();
        BillQueryDetailBean.BillInfoBean thisMonthInfo = data.getThisMonthInfo();//本月账单
        List<BillQueryDetailBean.InstalmentInfoBean> instalmentInfoBeans = data.getInstalmentDetailsList();//分期账单
        List<DateBillBean.BillOrdersListBean> billOrders = dateBillBean.getBillOrdersList();//本月消费记录
        int type = data.getButtonType();
        // Type 0 shows only the second button as advance repayment, type 1 shows both with the
        // second as installment, type 2 shows only the second as overdue repayment, and any other
        // type hides both.
        if (type == 0) {
            tvBillBtn.setVisibility(View.GONE);
            tvBillBtnSecond.setVisibility(View.VISIBLE);
            tvBillBtnSecond.setText(R.string.ahead_repay);
        } else if (type == 1) {
            tvBillBtn.setVisibility(View.VISIBLE);
            tvBillBtnSecond.setVisibility(View.VISIBLE);
            tvBillBtnSecond.setText(R.string.bill_me_stages);
        } else if (type == 2) {
            tvBillBtn.setVisibility(View.GONE);
            tvBillBtnSecond.setVisibility(View.VISIBLE);
            tvBillBtnSecond.setText(R.string.bill_overdue_repay);
        } else {
            tvBillBtn.setVisibility(View.GONE);
            tvBillBtnSecond.setVisibility(View.GONE);
        }

        if (thisMonthInfo != null) {
            tvBillQueryTotalAmount.setText(getString(R.string.common_price_with_sign2, thisMonthInfo.getTotalCapital()));
            tvBillQueryInterest.setText(getString(R.string.common_price_with_sign2, thisMonthInfo.getTotalInterest()));
            tvBillQueryPaidAmount.setText(getString(R.string.common_price_with_sign3, thisMonthInfo.getPaidAmount()));
            tvBillQueryCurrentAmount.setText(getString(R.string.common_price_with_sign3, thisMonthInfo.getAgingamount()));
            tvBillLateFee.setText(getString(R.string.common_price_with_sign2, thisMonthInfo.getOverrideAmount()));
            // Without overdue days the overdue text is cleared.
            if(thisMonthInfo.getOverdueDays() > 0){
                tvBillOverdueDay.setText(getString(R.string.bill_overdue_day, thisMonthInfo.getOverdueDays()));
            } else {
                tvBillOverdueDay.setText("");
            }
            final int billState = thisMonthInfo.getBillState();
            // For bill states 1, 3 and 5 the pending-repayment block is hidden; every other state
            // shows this month's capital, repayment date and month label.
            if (billState == 1 || billState == 3 || billState == 5) {
                titleDetail.setVisibility(View.GONE);
            } else {
                titleDetail.setVisibility(View.VISIBLE);
                tvBillWaitNumber.setText(getString(R.string.common_price_without_sign, thisMonthInfo.getTotalCapital()));
                tvBillWaitDate.setText(thisMonthInfo.getRepayment());
                tvBillWaitNumberDesc.setText(getString(R.string.bill_month, month));
            }
        } else {
            // 账单汇总
            tvBillQueryCount.setText(getString(R.string.bill_query_total, 0));
            tvBillQueryTotalAmount.setText(getString(R.string.common_price_with_sign2, 0d));
            tvBillQueryInterest.setText(getString(R.string.common_price_with_sign2, 0d));
            tvBillQueryPaidAmount.setText(getString(R.string.common_price_with_sign3, 0d));
            tvBillQueryCurrentAmount.setText(getString(R.string.common_price_with_sign3, 0d));
            tvBillLateFee.setText(getString(R.string.common_price_with_sign2, 0d));
            tvBillOverdueDay.setText("");
            // 账单计算
            titleDetail.setVisibility(View.VISIBLE);
            tvBillWaitNumber.setText(getString(R.string.common_price_without_sign,0d));
            tvBillWaitDate.setText(R.string.not_available);
            tvBillWaitNumberDesc.setText(getString(R.string.bill_month, month));
        }

        // Overdue bills come first, then order groups, then installments. The count adds each
        // order group's inner items, not the groups themselves. For example, 2 overdue bills, one
        // group holding 3 orders and 1 installment give 4 list entries but a count of 6.
        List<Object> objects = new ArrayList<>();
        int dataNumber = 0;

        if (overdeuBills != null) {
            objects.addAll(overdeuBills);
            dataNumber += overdeuBills.size();
        }
        if (billOrders != null) {
            objects.addAll(billOrders);
            for (DateBillBean.BillOrdersListBean item : billOrders) {
                dataNumber += (item.getData() == null ? 0 : item.getData().size());
            }
        }
        if (instalmentInfoBeans != null) {
            objects.addAll(instalmentInfoBeans);
            dataNumber += instalmentInfoBeans.size();
        }
        tvBillQueryCount.setText(getString(R.string.bill_query_total, dataNumber));

        // A new adapter is built and attached on every load, replacing the previous one and its
        // contents.
        BillQueryItemAdapter adapter = new BillQueryItemAdapter(objects, mActivity);
        rvBillQuery.setAdapter(adapter);
    }
}

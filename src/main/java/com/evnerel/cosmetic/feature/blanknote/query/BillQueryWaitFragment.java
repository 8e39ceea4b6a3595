/*
 * Shows one month's bill: a foldable detail summary, action buttons that depend on a button type
 * from the server, and a list of that bill's orders plus its instalment plan. loadBillData fetches
 * the bill detail and then, in the same chain, the orders for this month's bill number.
 * bindBillData then fills the views from both results. detailBean keeps the last detail result,
 * and the click handlers and pay dialog read it later, so those buttons assume a load has
 * succeeded. Reloads come from the loading page callback, or from onResume after requestReload.
 */
package com.evnerel.cosmetic.feature.blanknote.query;

import android.annotation.SuppressLint;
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

public class BillQueryWaitFragment extends BaseFragment implements View.OnClickListener {
    private TextView countText;
    private RecyclerView recyclerView;
    private TextView payButton;
    private TextView secondButton;

    private ImageView dropDownIcon;
    private View detailLayout;
    private View titleDetailView;
    private TextView totalAmountText;
    private TextView interestText;
    private TextView paidAmountText;
    private TextView current4Text;
    private TextView agingAmountText;
    private TextView divAmountText;
    private TextView reduceText;
    private TextView waitNumberText;
    private TextView waitDateText;
    private TextView waitNumberDescText;
    private TextView overdueDayText;
    private TextView currentDateText;

    private BillQueryDetailBean detailBean;
    private LoadingPageUtils.LoadingPage loadingPage;
    /**
     * 账单某一期的账单
     */
    private int month;

    /**
     * requestReload sets this flag and onResume clears it, so a reload waits until the page is
     * resumed.
     */
    public boolean needsReload = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null)
            month = getArguments().getInt("content",1) + 1;

        // Wraps past December, so content 12 gives 13, which is shown as 1. Without arguments
        // month stays 0, because this check only catches values over 12.
        if(month >12){
            month = 1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_bill_query, container, false);

        countText = (TextView) root.findViewById(R.id.tv_bill_query_count);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_bill_query);
        dropDownIcon = (ImageView) root.findViewById(R.id.iv_drop_down);
        detailLayout = root.findViewById(R.id.layout_bill_query_detail);
        titleDetailView = root.findViewById(R.id.title_detail);

        currentDateText = (TextView) root.findViewById(R.id.tv_bill_query_current_date);
        // The month label is set once here from the value fixed in onCreate.
        currentDateText.setText(getString(R.string.bill_month, month));

        // These four views sit inside the title detail block, which bindBillData shows or hides as
        // a unit.
        waitNumberText = (TextView) titleDetailView.findViewById(R.id.tv_bill_wait_number);
        waitDateText = (TextView) titleDetailView.findViewById(R.id.tv_bill_wait_date);
        waitNumberDescText = (TextView) titleDetailView.findViewById(R.id.tv_bill_wait_number_desc);
        overdueDayText = (TextView) titleDetailView.findViewById(R.id.tv_bill_overdue_day);

        payButton = (TextView) root.findViewById(R.id.tv_bill_btn);
        secondButton = (TextView) root.findViewById(R.id.tv_bill_btn_second);
        payButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        totalAmountText = (TextView) root.findViewById(R.id.tv_bill_query_totalAmount);
        interestText = (TextView) root.findViewById(R.id.tv_bill_query_interest);
        paidAmountText = (TextView) root.findViewById(R.id.tv_bill_query_paidAmount);
        agingAmountText = (TextView) root.findViewById(R.id.tv_bill_query_agingAmount);
        current4Text = (TextView) root.findViewById(R.id.tv_bill_query_current4);
        divAmountText = (TextView) root.findViewById(R.id.tv_bill_query_divAmount);
        reduceText = (TextView) root.findViewById(R.id.tv_bill_query_reduce);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        dropDownIcon.setOnClickListener(this);

        // The loading page's callback calls loadBillData, so the page can restart the fetch
        // itself, for example from its error view.
        loadingPage = LoadingPageUtils.createLoadingPage(getActivity(), new Notify() {
            @Override
            public void run() {
                loadBillData();
            }
        }, root);

        return root;
    }

    /**
     * Only marks the flag; the fetch runs on the next onResume, not here.
     */
    public void requestReload() {
        needsReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needsReload){
            // The flag is cleared before loading, so one reload request leads to one fetch.
            needsReload = false;
            loadBillData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_drop_down:
                // Toggles the detail block and swaps the arrow icon to match the block's new
                // state.
                if(detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                    dropDownIcon.setImageResource(R.drawable.icon_drop_down);
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                    dropDownIcon.setImageResource(R.drawable.icon_drop_up);
                }
                break;
            case R.id.tv_bill_btn:
                // The pay dialog's order number is the user id with an "N" suffix; for id 42 it is
                // "42N".
                showPayDialog("02", CoreData.getId() + "N");
                break;
            case R.id.tv_bill_btn_second:
                int userId = CoreData.getId();
                // Reads detailBean from the last load. The branches match how bindBillData
                // labelled this button: type 0 opens early repayment, and type 1 opens instalment
                // setup with this month's bill number, or an empty one if there is no bill. Type 2
                // opens the same pay dialog as the main button.
                BillQueryDetailBean.BillInfoBean thisMonth = detailBean.getThisMonthInfo();
                if(detailBean.getButtonType() == 0) {
                    Skip.startRepay(getActivity(), "02", "", month);
                } else if(detailBean.getButtonType() == 1) {
                    Skip.startInstallment(getActivity(), thisMonth == null ? "" : thisMonth.getBillSn(), month);
                } else if(detailBean.getButtonType() == 2) {
                    showPayDialog("02", String.valueOf(userId) + "N");
                }
                break;
        }
    }

    private void showPayDialog(String businessType, String orderSn) {
        // The amount comes from detailBean, and the title fills the current month into the
        // month_pay_bill format. A pay click passes the chosen parameters to Skip.startPay.
        CashPaySheetDialog payDialog = new CashPaySheetDialog(mActivity);
        payDialog.setOrderInfo(businessType, orderSn, 1, detailBean.getPayAmount(),
               String.format(getString(R.string.month_pay_bill), DateUtils.getCurrentMonth()));
        payDialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(final PayParameter parameter) {
                Skip.startPay(mActivity, parameter);
            }
        });
        payDialog.show();
    }

    public void loadBillData() {
        // The detail request is chained with the order request for this month's bill number.
        // blockingFirst runs the second request inside the map step, so one DateBillBean comes out
        // only after both responses. With no bill for this month an empty DateBillBean is emitted
        // instead, and bindBillData then shows zeros.
        DataManager.applySchedulers(RetrofitHelper.getShopService().getBillQueryDetail("1")
                .map(new Function<BillQueryDetailBean, DateBillBean>() {
                    @Override
                    public DateBillBean apply(@NonNull BillQueryDetailBean bean) throws Exception {
                        if(bean != null) {
                            // Stored on the field because the observer and the click handlers need
                            // the detail, while the stream carries only the order data.
                            detailBean = bean;
                            if(detailBean.getThisMonthInfo() != null) {
                                return RetrofitHelper.getShopService().getDateBills(detailBean.getThisMonthInfo().getBillSn()).blockingFirst();
                            }
                        }
                        return new DateBillBean();
                    }
                }))
                .subscribe(new RemoteDataObserver<DateBillBean>(this, true) {
                    @Override
                    public void onNext(DateBillBean billBean) {
                        showBillData(billBean);
                    }

                    public void showBillData(DateBillBean billBean) {
                        // Missing data is sent to onError, so the loading page shows its error
                        // state just as it does for a failed request.
                        if(detailBean != null && billBean != null) {
                            if(loadingPage != null) {
                                loadingPage.showContent();
                            }

                            bindBillData(billBean, detailBean);
                        } else {
                            onError(new Throwable("没有数据！"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base handling, the loading page switches to its error view,
                        // where its callback can retry.
                        super.onError(e);
                        if(loadingPage != null) {
                            loadingPage.showError();
                        }
                    }
                });
    }

    @SuppressLint("StringFormatMatches")
    private void bindBillData(DateBillBean billBean, BillQueryDetailBean detailBean) {
        int count = 0;
        detailBean.getOverdeuBills();
        BillQueryDetailBean.BillInfoBean thisMonthBills = detailBean.getThisMonthInfo();
        // The instalment entry is added to the list further down only when this wrapper reports a
        // non-null instalment list.
        BillByStageList byStageList = new BillByStageList(detailBean.getInstalmentDetailsList());
        List<DateBillBean.BillOrdersListBean> listBeanList = billBean.getBillOrdersList();

        // The button type picks which buttons show. Type 0 shows only early repayment, and type 1
        // shows a grey pay button plus instalment. Type 2 shows only overdue repayment, type 4
        // shows only a red pay button, and any other value hides both.
        int buttonType = detailBean.getButtonType();
        if(buttonType == 0) {
            payButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(R.string.ahead_repay);
        } else if(buttonType == 1) {
            payButton.setVisibility(View.VISIBLE);
            payButton.setBackgroundResource(R.color.black_30);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(R.string.bill_me_stages);
        } else if(buttonType == 2) {
            payButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(R.string.bill_overdue_repay);
        } else if(buttonType == 4) {
            payButton.setVisibility(View.VISIBLE);
            payButton.setBackgroundResource(R.color.red_FF);
            secondButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
        }

        //账单信息
        if(thisMonthBills != null) {
            totalAmountText.setText(getString(R.string.common_price_with_sign2, thisMonthBills.getTotalCapital()));
            interestText.setText(getString(R.string.common_price_with_sign2, thisMonthBills.getTotalInterest()));
            paidAmountText.setText(getString(R.string.common_price_with_sign3, thisMonthBills.getPaidAmount()));
            reduceText.setText(getString(R.string.common_price_with_sign3, thisMonthBills.getCreditAmount()));
            // The overdue amount row and its label appear only for button type 2.
            if(buttonType == 2){
                agingAmountText.setVisibility(View.VISIBLE);
                current4Text.setVisibility(View.VISIBLE);
                agingAmountText.setText(getString(R.string.common_price_with_sign2, thisMonthBills.getOverrideAmount()));
            }else{
                current4Text.setVisibility(View.GONE);
                agingAmountText.setVisibility(View.GONE);
            }
            divAmountText.setText(getString(R.string.common_price_with_sign3, thisMonthBills.getAgingAmount()));
            // Set only when the days are positive. Otherwise the view is cleared.
            if(thisMonthBills.getOverdueDays() > 0) {
                overdueDayText.setText(getString(R.string.bill_overdue_day, thisMonthBills.getOverdueDays()));
            } else {
                overdueDayText.setText("");
            }
            // The title block is hidden for bill states 1, 3, 4 and 5. For any other state it
            // shows the amount due, the repayment date and the month.
            int curState = thisMonthBills.getBillState();
            if(curState!=1&&curState!=3&&curState!=4&&curState!=5){
                titleDetailView.setVisibility(View.VISIBLE);
                waitNumberText.setText(getString(R.string.common_price_without_sign, thisMonthBills.getTotalAmount()));
                waitDateText.setText(thisMonthBills.getRepayment());
                waitNumberDescText.setText(getString(R.string.bill_month,month));
            }else{
                titleDetailView.setVisibility(View.GONE);
            }
        } else {

            // With no bill for this month every amount is set to 0.0. The title block still shows,
            // with a zero amount due and a not-available date.
            countText.setText(getString(R.string.bill_query_total, count));
            totalAmountText.setText(getString(R.string.common_price_with_sign2, 0.0));
            interestText.setText(getString(R.string.common_price_with_sign2, 0.0));
            paidAmountText.setText(getString(R.string.common_price_with_sign3, 0.0));

            current4Text.setVisibility(View.GONE);
            agingAmountText.setVisibility(View.GONE);
            divAmountText.setText(getString(R.string.common_price_with_sign3, 0.0));
            reduceText.setText(getString(R.string.common_price_with_sign3, 0.0));
            overdueDayText.setText("");

            titleDetailView.setVisibility(View.VISIBLE);
            waitNumberText.setText(getString(R.string.common_price_without_sign, 0.0));
            waitDateText.setText(getString(R.string.not_available));
            waitNumberDescText.setText(getString(R.string.bill_month,month));
        }

        // The list mixes two element types: every order group from the order response, then one
        // instalment entry at the end when the plan has instalments.
        List<Object> billList = new ArrayList();
        if(listBeanList != null) {
            billList.addAll(listBeanList);
            for(DateBillBean.BillOrdersListBean bean : listBeanList) {
                // Sums orders across groups, counting null data as zero; groups of 4 and 1 orders
                // give 5.
                count += bean.getData() == null ? 0 : bean.getData().size();
            }
        }
        if(byStageList.getInstalments() != null) {
            billList.add(byStageList);
        }

        // This sets the final count text, overwriting the value written in the no-bill branch
        // above.
        countText.setText(getString(R.string.bill_query_total, count));
        BillQueryItemAdapter adapter = new BillQueryItemAdapter(billList, mActivity);
        recyclerView.setAdapter(adapter);
    }
}

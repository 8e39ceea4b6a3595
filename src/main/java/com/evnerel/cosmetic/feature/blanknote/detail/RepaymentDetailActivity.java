/*
 * Shows one bill's repayment detail. The bill serial from the launching intent sets the toolbar
 * title, and loadBill fetches the bill detail and then, in the same stream, the dated bill orders
 * for that bill. The detail response is kept in billDetail so that bindBill can combine it with
 * the dated orders when they arrive. bindBill fills the amount labels, the due-payment header and
 * a RecyclerView built from the order groups plus an optional instalment entry. A drop-down icon
 * toggles the expanded amounts section, and a loading page switches between content and error
 * states around the request.
 */
package com.evnerel.cosmetic.feature.blanknote.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BillDetailBean;
import com.evnerel.cosmetic.data.entity.DateBillBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;
import com.evnerel.cosmetic.feature.blanknote.query.BillByStageList;
import com.evnerel.cosmetic.feature.blanknote.query.BillQueryItemAdapter;
import com.evnerel.cosmetic.utils.DateUtils;
import com.evnerel.cosmetic.utils.LoadingPageUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RepaymentDetailActivity extends AppBaseActivity implements View.OnClickListener
{

    private TextView queryCountText;
    private TextView totalAmountText;
    private TextView interestText;
    private TextView paidAmountText;
    private TextView divAmountText;
    private TextView currentFourText;
    private TextView agingAmountText;

    private TextView reduceText;
    private TextView waitNumberText;
    private TextView waitDateText;
    private TextView waitNumberDescText;
    private TextView overdueDayText;

    private RecyclerView billQueryRecycler;

    private ImageView dropDownIcon;
    private View queryDetailLayout;
    private View titleDetailLayout;
    private LoadingPageUtils.LoadingPage loadingPage;

    /**
     * Bill serial read from the intent extra; it builds the title and is the fallback key for the
     * dated-bill request.
     */
    private String billSn;

    /**
     * Written inside the map step of loadBill and read later in onNext, so it carries the last
     * non-null detail response over to bindBill.
     */
    private BillDetailBean billDetail;


    @Override
    protected void initView(View view) {
        // The extra must hold at least six characters: the first four fill the year slot of the
        // title and the next two the month slot, so a shorter or missing extra makes these calls
        // throw.
        billSn = getIntent().getStringExtra("bill_order");
        String bill_time_year = billSn.substring(0,4);
        String bill_time_month = billSn.substring(4,6);
        ToolbarBuilder.create(this)
                .setTitleText(getString(R.string.bill_detail,bill_time_year,bill_time_month))
                .build();

        queryCountText = findViewById(R.id.tv_bill_query_count);
        billQueryRecycler = findViewById(R.id.rv_bill_query);
        dropDownIcon = findViewById(R.id.iv_drop_down);
        queryDetailLayout = findViewById(R.id.layout_bill_query_detail);
        titleDetailLayout = findViewById(R.id.title_detail);

        ((TextView)findViewById(R.id.tv_bill_query_current_date)).setText(getString(R.string.bill_month, DateUtils.getCurrentMonth()));
        waitNumberText = titleDetailLayout.findViewById(R.id.tv_bill_wait_number);
        waitDateText = titleDetailLayout.findViewById(R.id.tv_bill_wait_date);
        waitNumberDescText = titleDetailLayout.findViewById(R.id.tv_bill_wait_number_desc);
        overdueDayText = titleDetailLayout.findViewById(R.id.tv_bill_overdue_day);

        totalAmountText = findViewById(R.id.tv_bill_query_totalAmount);
        interestText = findViewById(R.id.tv_bill_query_interest);
        paidAmountText = findViewById(R.id.tv_bill_query_paidAmount);
        agingAmountText = findViewById(R.id.tv_bill_query_agingAmount);
        currentFourText =  findViewById(R.id.tv_bill_query_current4);
        divAmountText = findViewById(R.id.tv_bill_query_divAmount);
        reduceText = findViewById(R.id.tv_bill_query_reduce);

        LinearLayoutManager msgLayoutManager = new LinearLayoutManager(
                getContext());
        // Auto-measure lets the manager size the list from its items, and nested scrolling is
        // turned off so the list does not take part in a parent's nested scroll.
        msgLayoutManager.setAutoMeasureEnabled(true);
        billQueryRecycler.setLayoutManager(msgLayoutManager);
        billQueryRecycler.setHasFixedSize(true);
        billQueryRecycler.setNestedScrollingEnabled(false);
        dropDownIcon.setOnClickListener(this);

        // The loading page gets loadBill as its callback, so the bill request goes through that
        // page; the view fields above must already be assigned because bindBill writes to them.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                loadBill();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Toggles the expanded amount section and swaps the arrow icon to match; clicks on any
        // other view are ignored.
        if(v.getId() == R.id.iv_drop_down){
            if(queryDetailLayout.getVisibility() == View.VISIBLE){
                queryDetailLayout.setVisibility(View.GONE);
                dropDownIcon.setImageResource(R.drawable.icon_drop_down);
            }else{
                queryDetailLayout.setVisibility(View.VISIBLE);
                dropDownIcon.setImageResource(R.drawable.icon_drop_up);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_query;
    }

    private void loadBill(){
        // Two requests run in sequence inside one stream: the detail request first, then the
        // dated-bill request made synchronously with blockingFirst inside map, so only the
        // dated-bill result reaches the observer.
        DataManager.applySchedulers(RetrofitHelper.getShopService().getBillDetail(billSn)
                    .map(new Function<BillDetailBean, DateBillBean>() {
                @Override
                public DateBillBean apply(BillDetailBean billDetailBean) throws Exception {
                    if (billDetailBean != null) {
                        billDetail = billDetailBean;
                        // Uses the serial inside the returned bill info when it is non-empty and
                        // falls back to the intent's billSn otherwise.
                        if (billDetailBean.getBillInfo() != null && !TextUtils.isEmpty(billDetailBean.getBillInfo().getBillSn())) {
                            return RetrofitHelper.getShopService()
                                    .getDateBills(billDetailBean.getBillInfo().getBillSn())
                                    .blockingFirst();
                        }else {
                            return RetrofitHelper.getShopService()
                                    .getDateBills(billSn)
                                    .blockingFirst();
                        }
                    }else {
                        // A null detail yields an empty dated-bill object and leaves billDetail as
                        // it was.
                        return new DateBillBean();
                    }
                }
            }))
                .subscribe(new RemoteDataObserver<DateBillBean>(this, true) {
                    @Override
                    public void onNext(DateBillBean dateBillBean) {
                        // A null result is routed to onError, so the error page is shown just as
                        // for a failed request.
                        if (dateBillBean != null) {
                            loadingPage.showContent();
                            bindBill(dateBillBean,billDetail);
                        }else {
                            onError(new Throwable("没有数据！"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the error to the base observer's handling before switching the
                        // loading page to its error state.
                        super.onError(e);
                        loadingPage.showError();
                    }
                });


    }

    /**
     * Amounts and the due-payment header come from the detail's bill info, the list from the dated
     * order groups and instalments; with no bill info every amount shows zero and the header shows
     * the not-available date and the current month.
     */
    private void bindBill(DateBillBean billBean,BillDetailBean billDetailBean){
        BillDetailBean.BillInfoBean billInfoBean = billDetailBean.getBillInfo();
        List<DateBillBean.BillOrdersListBean> billOrderList = billBean.getBillOrdersList();
        if(billInfoBean != null) {
            totalAmountText.setText(getString(R.string.common_price_with_sign2, billInfoBean.getTotalCapital()));
            interestText.setText(getString(R.string.common_price_with_sign2, billInfoBean.getTotalInterest()));
            paidAmountText.setText(getString(R.string.common_price_with_sign3, billInfoBean.getPaidAmount()));
            reduceText.setText(getString(R.string.common_price_with_sign3, billInfoBean.getCreditAmount()));
            // The override amount goes to agingAmountText, and that label and its companion are
            // shown only when the amount is above zero; a null or zero amount hides both.
            if (billInfoBean.getOverrideAmount() != null && billInfoBean.getOverrideAmount().floatValue() > 0) {
                agingAmountText.setVisibility(View.VISIBLE);
                currentFourText.setVisibility(View.VISIBLE);
                agingAmountText.setText(getString(R.string.common_price_with_sign2, billInfoBean.getOverrideAmount()));
            } else {
                currentFourText.setVisibility(View.GONE);
                agingAmountText.setVisibility(View.GONE);
            }
            // The overdue label is written only when days exceed zero; otherwise it keeps whatever
            // text it already had.
            if (billInfoBean.getOverdueDays() > 0) {
                overdueDayText.setText(getString(R.string.bill_overdue_day, billInfoBean.getOverdueDays()));
            }
            // divAmountText shows the bill info's aging amount, not the override amount shown
            // above.
            divAmountText.setText(getString(R.string.common_price_with_sign3, billInfoBean.getAgingAmount()));

            int stateCode = billInfoBean.getBillState();
            // States 1, 3, 4 and 5 hide the due-payment header; every other state shows the total
            // amount, the repayment date and the month taken from it.
            if (stateCode == 1 || stateCode == 3 || stateCode == 4 || stateCode == 5) {
                titleDetailLayout.setVisibility(View.GONE);
            } else {
                titleDetailLayout.setVisibility(View.VISIBLE);
                waitNumberText.setText(getString(R.string.common_price_without_sign, billInfoBean.getTotalAmount()));
                String repayment = billInfoBean.getRepayment();
                int month = 0;
                waitDateText.setText(repayment);
                // the month is the second dash-separated part of the repayment date
                if (repayment != null) {
                    String dateMonth = repayment.split("-")[1];
                    if (dateMonth != null) {
                        // The piece from the first split holds no dash, so the second split
                        // returns it whole; for a repayment like a-07-b the piece is "07" and
                        // valueOf gives 7. A null repayment leaves month at 0.
                        month = Integer.valueOf(dateMonth.split("-")[0]);
                    }
                }
                waitNumberDescText.setText(getString(R.string.bill_month, month));
            }

        }else {
            queryCountText.setText(getString(R.string.bill_query_total, 0));
            totalAmountText.setText(getString(R.string.common_price_with_sign2,0.0d));
            interestText.setText(getString(R.string.common_price_with_sign2, 0.0d));
            paidAmountText.setText(getString(R.string.common_price_with_sign3, 0.0d));
            agingAmountText.setText(getString(R.string.common_price_with_sign3, 0.0d));
            divAmountText.setText(getString(R.string.common_price_with_sign3,0.0d));
            reduceText.setText(getString(R.string.common_price_with_sign3, 0.0d));

            // Without bill info the header is still shown, with zero due and the current month
            // instead of a parsed one.
            titleDetailLayout.setVisibility(View.VISIBLE);
            waitNumberText.setText(getString(R.string.common_price_without_sign, 0.0d));
            waitDateText.setText(R.string.not_available);
            waitNumberDescText.setText(getString(R.string.bill_month, DateUtils.getCurrentMonth()));
        }
        // Items are the order groups in response order, then at most one instalment entry at the
        // end, so the adapter receives a mixed list of objects.
        List<Object> queryDatas = new ArrayList<>();
        int queryCount = 0;
        if(billOrderList != null){
            queryDatas.addAll(billOrderList);
            for (DateBillBean.BillOrdersListBean ordersListBean : billOrderList){
                // The count sums entries across groups, e.g. groups of 2 and 3 entries give 5; a
                // group with null data adds nothing.
                queryCount += ordersListBean.getData() != null ? ordersListBean.getData().size() : 0;
            }
        }
        if(billDetailBean.getInstalmentDetailsList() != null){
            queryDatas.add(new BillByStageList(billDetailBean.getInstalmentDetailsList()));
        }

        queryCountText.setText(getString(R.string.bill_query_total, queryCount));
        // A new adapter replaces the old one on every bind, so a reload redraws the whole list.
        BillQueryItemAdapter queryItemAdapter = new BillQueryItemAdapter(queryDatas,this);
        billQueryRecycler.setAdapter(queryItemAdapter);

    }

}

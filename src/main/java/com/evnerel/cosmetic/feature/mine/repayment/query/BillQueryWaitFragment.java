/*
 * Loads a bill summary plus that bill's order list, then shows amounts, a due-date header, action
 * buttons and a combined item list for one month. onCreateView looks up the views once. loadData
 * chains two remote calls into one result: the summary query, then, if the summary has this
 * month's bill, a query for that bill's orders. onNext stores the summary in the data field and
 * passes both results to handleData, which fills the screen. The click handlers read data, so they
 * rely on at least one load having delivered a summary; reLoadData only defers a load to the next
 * onResume.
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

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BillQueryWaitFragment extends BaseFragment implements View.OnClickListener {


    private TextView tvBillWaitNumber;
    private TextView tvBillWaitDate;
    private TextView tvBillWaitNumberDesc;
    private TextView tvBillOverdueDay;
    private TextView tvBillQueryTotalAmount;
    private TextView tvBillQueryCount;
    /**
     * Set by reLoadData and cleared in onResume, so a reload asked for while the fragment is
     * paused runs once when it resumes.
     */
    public boolean reload=false;
    private RecyclerView rvBillQuery;
    /**
     * Month number shown in labels and passed to the repay and instalment screens; always in the
     * range 1 to 12 after onCreate.
     */
    private int month;
    private ImageView ivDropDown;
    private View layoutDetail;
    private TextView tvBillQueryInterest;
    private TextView tvBillQueryPaidAmount;
    private TextView tvBillQueryCurrentAmount;
    private TextView tvBillLateFee;
    private LoadingPageUtils.LoadingPage loadingPage;
    private View titleDetail;
    private TextView tvBillQueryCurrentDate;
    private TextView tvBillBtn;
    private TextView tvBillBtnSecond;
    /**
     * Last non-null summary from loadData; it stays null until the first load delivers one.
     * showPayDialog and the second button's branches read it.
     */
    private BillQueryDetailBean data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set, since it is used without a null check; a missing
        // "content" key counts as 1. Example: content 3 gives month 4, content 12 gives 13, which
        // wraps to 1.
        month=getArguments().getInt("content",1)+1;
        if(month>12){
            month=1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view= (ViewGroup) inflater.inflate(R.layout.fragment_bill_query,container,false);
        tvBillQueryCount =(TextView)view.findViewById(R.id.tv_bill_query_count);
        rvBillQuery = (RecyclerView) view.findViewById(R.id.rv_bill_query);
        ivDropDown = (ImageView)view.findViewById( R.id.iv_drop_down);
        layoutDetail = view.findViewById(R.id.layout_bill_query_detail);
        titleDetail =  view.findViewById(R.id.title_detail);
        tvBillQueryCurrentDate = (TextView)view.findViewById(R.id.tv_bill_query_current_date);
        // Uses the month computed in onCreate, which runs before onCreateView.
        tvBillQueryCurrentDate.setText(getString(R.string.bill_month,month));

        // These four labels sit inside the titleDetail header, which handleData shows or hides as
        // a unit.
        tvBillWaitNumber = (TextView) titleDetail.findViewById(R.id.tv_bill_wait_number);
        tvBillWaitDate = (TextView) titleDetail.findViewById(R.id.tv_bill_wait_date);
        tvBillWaitNumberDesc = (TextView) titleDetail.findViewById(R.id.tv_bill_wait_number_desc);
        tvBillOverdueDay= (TextView) titleDetail.findViewById(R.id.tv_bill_overdue_day);


        tvBillBtn = (TextView) view.findViewById(R.id.tv_bill_btn);
        tvBillBtnSecond = (TextView) view.findViewById(R.id.tv_bill_btn_second);
        tvBillBtn.setOnClickListener(this);
        tvBillBtnSecond.setOnClickListener(this);


        tvBillQueryTotalAmount = (TextView)view.findViewById(R.id.tv_bill_query_totalAmount);
        tvBillQueryInterest = (TextView)view.findViewById(R.id.tv_bill_query_interest);
        tvBillQueryPaidAmount = (TextView)view.findViewById(R.id.tv_bill_query_paidAmount);
        tvBillQueryCurrentAmount = (TextView)view.findViewById(R.id.tv_bill_query_currentAmount);
        tvBillLateFee= (TextView)view.findViewById(R.id.tv_bill_late_fee);

        LinearLayoutManager layoutManager=new LinearLayoutManager(mActivity);
        // Auto-measure, together with disabled nested scrolling, lets the list take its full
        // content height and leaves scrolling to an enclosing container.
        layoutManager.setAutoMeasureEnabled(true);
        rvBillQuery.setLayoutManager(layoutManager);
        rvBillQuery.setHasFixedSize(true);
        rvBillQuery.setNestedScrollingEnabled(false);
        ivDropDown.setOnClickListener(this);


        // The Notify passed here calls loadData; LoadingPageUtils decides when to invoke it.
        loadingPage = LoadingPageUtils.createLoadingPage(getActivity(), new Notify() {
            @Override
            public void run() {
                loadData();
            }
        },view);
        return view;
    }

    /**
     * Does not load right away; it only marks the fragment so the next onResume fetches fresh
     * data.
     */
    public void reLoadData(){
        reload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(reload){
            // Clearing the flag before loading means one resume triggers at most one load.
            reload=false;
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_bill_btn://提前还款  全部
                // Pays the whole amount through the dialog with type "02". The order id is the
                // user id plus "N"; for example, id 57 gives "57N".
                showPayDialog("02",CurUserInfo.getInstance().getId()+"N");
                break;
            case R.id.tv_bill_btn_second:
                int shopId = CurUserInfo.getInstance().getId();

                // May be null; only the instalment branch uses it, and it falls back to an empty
                // bill number.
                BillQueryDetailBean.BillInfoBean info = data.getThisMonthInfo();

                // Same buttonType values that handleData used to label this button: 0 opens the
                // repay screen, 1 the instalment screen, and 2 the same pay dialog as the first
                // button. Any other value does nothing, and handleData hides the button in that
                // case.
                if (data.getButtonType() == 0) {
                    Skip.toRepay(getActivity(),
                            "02",
                            "",
                            month);
                } else if (data.getButtonType() == 1) {
                    //分期
                    String billSn = info == null ? "" : info.getBillSn();
                    Skip.toInstallment(getActivity(),
                            billSn,
                            month);
                } else if (data.getButtonType() == 2) {
                    showPayDialog("02", shopId + "N");
                }
                break;
            case R.id.iv_drop_down:
                // Toggles the detail panel and swaps the arrow icon to match its new state.
                if(layoutDetail.getVisibility()==View.VISIBLE){
                    layoutDetail.setVisibility(View.GONE);
                    ivDropDown.setImageResource(R.drawable.icon_drop_down);
                }else{
                    layoutDetail.setVisibility(View.VISIBLE);
                    ivDropDown.setImageResource(R.drawable.icon_drop_up);
                }
                break;
        }
    }

    /**
     * The amount comes from the current summary, while the title uses DateUtils.getCurrentMonth()
     * rather than the month field.
     */
    private void showPayDialog(String payTypePrepay,String orderid) {

        PayConfirmSheetDialog dialog= new PayConfirmSheetDialog(mActivity);
        dialog.setOrderInfo(payTypePrepay,orderid,
                1,
                data.getPayAmount(),
                String.format(getString(R.string.month_pay_bill),
                        DateUtils.getCurrentMonth()));
        dialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(String orderType, String orderId, String orderName, int payAmount, String expand) {
                // Forwards the values chosen in the dialog to the pay screen unchanged.
                Skip.toPay(mActivity, orderType, orderId,  orderName, payAmount, expand);
            }
        });
        dialog.show();
    }

    public void loadData() {
        // The summary query always sends "1" as the in-account date.
        String inAccountDate = "1";
        // A one-element array lets the map function, which runs off the main thread, hand the
        // summary to onNext, because an anonymous class can only capture effectively final locals.
        final BillQueryDetailBean[] loaded = new BillQueryDetailBean[1];
        Observable<DateBillBean> observable = RetrofitHelper.getShopService().queryBillInfo(inAccountDate)
                .map(new Function<BillQueryDetailBean, DateBillBean>() {
                    @Override
                    public DateBillBean apply(BillQueryDetailBean data) throws Exception {
                        if (data != null) {
                            // The summary is kept locally here and stored in the field on the
                            // main thread in onNext. handleData and the click handlers read the
                            // field, so it holds the last non-null summary even if a later load fails.
                            loaded[0] = data;

                            BillQueryDetailBean.BillInfoBean info = data.getThisMonthInfo();
                            if (info != null) {
                                //借款订单
                                return RetrofitHelper.getShopService().queryBillByDate(info.getBillSn()).blockingFirst();
                            }
                        }
                        // An empty result is returned when there is no summary or no this-month
                        // bill, so onNext still runs. With no summary, data keeps whatever an
                        // earlier load stored.
                        return new DateBillBean();
                    }
                });
        DataManager.subscribeThread(observable).subscribe(new RemoteDataObserver<DateBillBean>(this,true) {
            @Override
            public void onNext(DateBillBean dateBillBean) {
                if (loaded[0] != null) BillQueryWaitFragment.this.data = loaded[0];
                // If neither this load nor any earlier one produced a summary, the load is treated
                // as failed.
                if (data != null && dateBillBean != null) {
                    if (loadingPage != null) loadingPage.showContent();
                    handleData(dateBillBean, data);
                } else {
                    // Goes through this observer's own onError, so both the base handling and the
                    // error page run.
                    onError(new Throwable("没有数据！"));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (loadingPage != null) loadingPage.showError();
            }
        });
    }

    /**
     * Both arguments are non-null here, because onNext checks them before calling.
     */
    private void handleData(DateBillBean dateBillBean, BillQueryDetailBean data) {
        data.getOverdeuBills();
        BillQueryDetailBean.BillInfoBean billInfo = data.getThisMonthInfo();
        List<BillQueryDetailBean.InstalmentInfoBean> instalmentDetailsBeen = data.getInstalmentDetailsList();
        List<DateBillBean.BillOrdersListBean> billOrdersListBeen = dateBillBean.getBillOrdersList();

        // Labels each button per buttonType to match what onClick does with the same value: type 1
        // also shows the full-payment button, and unknown types hide both buttons.
        int buttonType = data.getButtonType();
        if (buttonType == 0) {
            tvBillBtn.setVisibility(View.GONE);
            tvBillBtnSecond.setVisibility(View.VISIBLE);
            tvBillBtnSecond.setText(R.string.ahead_repay);
        } else if (buttonType == 1) {
            //按钮显示
            tvBillBtn.setVisibility(View.VISIBLE);
            tvBillBtnSecond.setVisibility(View.VISIBLE);
            tvBillBtnSecond.setText(R.string.bill_me_stages);
        } else if (buttonType == 2) {
            tvBillBtn.setVisibility(View.GONE);
            tvBillBtnSecond.setVisibility(View.VISIBLE);
            tvBillBtnSecond.setText(R.string.bill_overdue_repay);
        } else {
            tvBillBtn.setVisibility(View.GONE);
            tvBillBtnSecond.setVisibility(View.GONE);
        }

        if (billInfo != null) {
            tvBillQueryTotalAmount.setText(getString(R.string.common_price_with_sign2, billInfo.getTotalCapital()));
            tvBillQueryInterest.setText(getString(R.string.common_price_with_sign2, billInfo.getTotalInterest()));
            tvBillQueryPaidAmount.setText(getString(R.string.common_price_with_sign3, billInfo.getPaidCapital()));
            tvBillQueryCurrentAmount.setText(getString(R.string.common_price_with_sign3, billInfo.getAgingamount()));
            tvBillLateFee.setText(getString(R.string.common_price_with_sign2, billInfo.getOverrideAmount()));
            // 逾期天数
            if (billInfo.getOverdueDays() > 0) {
                tvBillOverdueDay.setText(getString(R.string.bill_overdue_day, billInfo.getOverdueDays()));
            } else {
                tvBillOverdueDay.setText("");
            }
            int billState = billInfo.getBillState();

            // Bill states 1, 3 and 5 hide the header. All other states show the bill's total, its
            // repayment date and the month label.
            if (billState == 1 || billState == 3 || billState == 5) {
                titleDetail.setVisibility(View.GONE);
            } else {
                titleDetail.setVisibility(View.VISIBLE);
                //账单还款总金额
                tvBillWaitNumber.setText(getString(R.string.common_price_without_sign, billInfo.getTotalAmount()));
                //还款日
                tvBillWaitDate.setText(billInfo.getRepayment());
                tvBillWaitNumberDesc.setText(getString(R.string.bill_month, month));
            }
        } else {
            //无账单详情  则全部为空
            tvBillQueryCount.setText(getString(R.string.bill_query_total, 0));
            tvBillQueryTotalAmount.setText(getString(R.string.common_price_with_sign2, 0.0));
            tvBillQueryInterest.setText(getString(R.string.common_price_with_sign2, 0.0));
            tvBillQueryPaidAmount.setText(getString(R.string.common_price_with_sign3, 0.0));
            tvBillQueryCurrentAmount.setText(getString(R.string.common_price_with_sign3, 0.0));
            tvBillLateFee.setText(getString(R.string.common_price_with_sign2, 0.0));
            tvBillOverdueDay.setText("");
            titleDetail.setVisibility(View.VISIBLE);
            //账单还款总金额
            tvBillWaitNumber.setText(getString(R.string.common_price_without_sign, 0.0));
            //未出账单
            tvBillWaitDate.setText(getString(R.string.not_available));
            tvBillWaitNumberDesc.setText(getString(R.string.bill_month, month));
        }


        // The list holds two element types, all bill orders first and then all instalments, so
        // BillQueryItemAdapter must handle both. Each order adds the size of its data list to the
        // count, and each instalment adds one. Example: orders with 3 and 0 items plus 2
        // instalments give a count of 5 but 4 list entries.
        List<Object> datas = new ArrayList<>();
        int totalCount = 0;
        if (billOrdersListBeen != null) {
            datas.addAll(billOrdersListBeen);
            for (DateBillBean.BillOrdersListBean billOrdersListBean : billOrdersListBeen) {
                if (billOrdersListBean.getData() != null) {
                    totalCount += billOrdersListBean.getData().size();
                }
            }
        }
        if (instalmentDetailsBeen != null) {
            datas.addAll(instalmentDetailsBeen);
            totalCount += instalmentDetailsBeen.size();
        }
        tvBillQueryCount.setText(getString(R.string.bill_query_total, totalCount));
        // Each load builds a new adapter that replaces the previous one instead of updating it.
        BillQueryItemAdapter adapter = new BillQueryItemAdapter(datas, mActivity);
        rvBillQuery.setAdapter(adapter);
    }
}

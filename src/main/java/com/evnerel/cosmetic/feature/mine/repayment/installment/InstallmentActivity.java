/*
 * Shows the installment plans for the bills named in the launching intent and lets the user pay
 * for the selected plan. At start-up the presenter fetches the calculation, and
 * getCalculateInfoSuccess fills in the totals, checks the first plan and stores the list. Tapping
 * a row moves the single check mark, tracked by lastPos. The pay button builds a bill serial and
 * an amount from the checked plan and opens a confirmation sheet, whose result goes on to
 * Skip.toPay. onClick opens the rate explanation and the installment agreement as web pages.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.InstallmentAdapter;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.InstallmentCalculateBean;
import com.evnerel.cosmetic.widget.OnPayClickListener;
import com.evnerel.cosmetic.widget.PayConfirmSheetDialog;

import java.math.BigDecimal;
import java.util.List;

public class InstallmentActivity extends BaseActivityT implements InstallmentContract.View, View.OnClickListener {

    private TextView tvDivideAmount;
    private TextView tvTotalAmount;
    private TextView tvTotalInterest;
    private RecyclerView recyclerView;
    private InstallmentAdapter mAdapter;
    /**
     * Plans from the latest response; null until the first one arrives.
     */
    private List<InstallmentCalculateBean.InstalmentInfoBean> list;
    /**
     * Index of the checked plan in list; reset to 0 on each response.
     */
    private int lastPos;
    /**
     * The current interest from the response, added to the pay amount.
     */
    private float totalInterest;
    /**
     * Month count read from the intent and put into the bill name.
     */
    private int monthDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_installment;
    }

    @Override
    protected void initView(View view) {
        tvDivideAmount = findViewById(R.id.tv_divideAmount);
        tvTotalAmount = findViewById(R.id.tv_totalAmount);
        tvTotalInterest = findViewById(R.id.tv_total_interest);
        recyclerView = findViewById(R.id.recyclerView_divide);
        findViewById(R.id.btn_pay_installment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing pay before any plan has arrived does nothing.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // The plan paid for is whichever row was last tapped, or the first plan if none
                // was.
                InstallmentCalculateBean.InstalmentInfoBean itemBean = list.get(lastPos);
                // Assumes the plan has at least one detail entry; a bill serial of B1 and an nper
                // of 6 give B1P6.
                String billSn = itemBean.getInstalmentDetails().get(0).getBillSn() + "P" + itemBean.getNper();
                // The amount paid is the current interest plus the first period's installment fee,
                // so an interest of 5.0 and a fee of 12.5 give 17.5; both are added as decimals.
                BigDecimal payAmount = new BigDecimal(String.valueOf(totalInterest))
                        .add(new BigDecimal(String.valueOf(itemBean.getInstalmentDetails().get(0).getInstallmentFee())));
                // The float went through String.valueOf so that 0.1f enters as 0.1, not as its
                // longer binary expansion.
                showPayWindow(billSn, payAmount, String.format(getString(R.string.month_installment_bill), monthDate));
            }
        });

        initRecyclerView();


        // The presenter is kept only as a local here.
        InstallmentContract.Presenter mPresenter = new InstallmentPresenter(this);
        Intent intent = getIntent();
        // Falls back to 1 when the launching intent has no "content" extra.
        monthDate = intent.getIntExtra("content", 1);
        // The "installment" extra is passed on as the repayment serials; the result returns
        // through getCalculateInfoSuccess.
        mPresenter.getDivideCalculateInfo(intent.getStringExtra("installment"));

    }

    private void showPayWindow(String billSn, BigDecimal payAmount, String billName) {
        PayConfirmSheetDialog dialog = new PayConfirmSheetDialog(this);
        dialog.setOrderInfo("03", billSn, -1,
                payAmount, billName);
        dialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(String billSn, String payType, String payTime, int payPrincipal, String payInterest) {
                // Passes the sheet's chosen payment details on unchanged.
                Skip.toPay(InstallmentActivity.this, billSn, payType, payTime, payPrincipal, payInterest);
            }
        });
        dialog.show();
    }

    private void initRecyclerView() {
        mAdapter = new InstallmentAdapter(this);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter.setOnItemClickListener(new InstallmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Keeps one plan checked; tapping the checked row again changes nothing, and list
                // must already be loaded.
                if (position != lastPos) {
                    // 之前选中的需要重置
                    list.get(lastPos).setChecked(false);
                    mAdapter.notifyItemChanged(lastPos);
                    // 当前点击的需要选中
                    list.get(position).setChecked(true);
                    mAdapter.notifyItemChanged(position);
                }
                // Moves the selection on even when the row is unchanged, so the pay button reads
                // this row.
                lastPos = position;
            }
        });
    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this).initToolbar(R.string.divide, true, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_divide_rate_explain:// 分期服务费解释

                // The rates page address comes from Config.
                Skip.toWebView(this, R.string.divide_rate_explanation, Config.ratesPageUrl);
                break;
            case R.id.tv_divide_rate_divide_protocol:// 分期协议
                Skip.toWebView(this, 0, "http://cosmetic-cloud.example/protocol/html/%E6%96%87%E4%BB%B6%E4%B8%89%EF%BC%9A%E8%B4%A6%E5%8D%95%E5%88%86%E6%9C%9F%E5%8D%8F%E8%AE%AE-10.19.html");
                break;
        }
    }

    /**
     * The first plan, if any, is checked by default.
     */
    @Override
    public void getCalculateInfoSuccess(InstallmentCalculateBean calculateBean) {
        // Kept as a float so the pay button can add it to the first installment fee later.
        totalInterest = calculateBean.getCurrentInterest();
        // The instalment amount fills two labels with different formats, one as the total and one
        // as the split amount.
        tvTotalAmount.setText(String.format(getString(R.string.debt_money), calculateBean.getInstalmentAmount()));
        tvDivideAmount.setText(String.format(getString(R.string.common_money_rmb), calculateBean.getInstalmentAmount()));
        tvTotalInterest.setText(String.format(getString(R.string.debt_money), calculateBean.getCurrentInterest()));
        if (!calculateBean.getInstalmentInfo().isEmpty()) {
            calculateBean.getInstalmentInfo().get(0).setChecked(true);
        }
        // Also set when the list is empty; the pay button returns early on an empty list, so index
        // 0 is never read then.
        lastPos = 0;
        list = calculateBean.getInstalmentInfo();
        // The adapter draws the check marks from each plan's checked flag.
        mAdapter.refreshData(list);
    }
}

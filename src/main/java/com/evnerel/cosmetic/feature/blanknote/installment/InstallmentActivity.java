/*
 * Shows the installment options computed for one bill, lets the user select one, and opens a pay
 * sheet for it. initView sets up the list adapter first, then asks the presenter to calculate,
 * using the "installment" intent extra. The result comes back through showInstallment, which
 * stores the option list and interest and marks the first option as selected. Row taps move the
 * checked flag and selectedIndex. The pay button combines the selected option with the stored
 * interest, so it does nothing until a result has arrived.
 */
package com.evnerel.cosmetic.feature.blanknote.installment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.InstallmentAdapter;
import com.evnerel.cosmetic.data.entity.InstallmentCalculateBean;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.widget.CashPaySheetDialog;
import com.evnerel.cosmetic.widget.OnPayClickListener;

import java.math.BigDecimal;
import java.util.List;

/**
 * 分期支付界面
 */

public class InstallmentActivity extends AppBaseActivity implements View.OnClickListener, InstallmentContract.View {
    private TextView totalAmountView;
    private TextView divideAmountView;
    private TextView totalInterestView;
    private RecyclerView divideRecyclerView;
    private InstallmentAdapter adapter;
    /**
     * Null until showInstallment runs, which the pay button checks before paying.
     */
    private BigDecimal totalInterest;  // 总成本费用
    /**
     * The same list is passed to the adapter, and row selection calls setChecked on its elements.
     */
    private List<InstallmentCalculateBean.InstalmentInfoBean> list;
    /**
     * Index into list of the selected option; set to 0 whenever a new result is shown.
     */
    private int selectedIndex;
    /**
     * Read from the "content" extra, defaulting to 1, and used only to format the bill name.
     */
    private int installmentMonths; // 分期期数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_installment;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.divide).build();
        divideAmountView = findViewById(R.id.tv_divideAmount);
        totalAmountView = findViewById(R.id.tv_totalAmount);
        totalInterestView = findViewById(R.id.tv_total_interest);
        divideRecyclerView = findViewById(R.id.recyclerView_divide);

        findViewById(R.id.btn_pay_installment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付逻辑
                if (list == null || totalInterest == null) {
                    return;
                }
                // Bill number of the selected option's first detail, plus "P" and its period
                // count; for example "B100" with nper 6 gives "B100P6".
                String billSn = list.get(selectedIndex).getInstalmentDetails().get(0).getBillSn() + "P" + list.get(selectedIndex).getNper();
                // The amount paid is the stored interest plus the first detail's installment fee;
                // for example 12.00 + 100.50 gives 112.50.
                BigDecimal amount = totalInterest.add(list.get(selectedIndex).getInstalmentDetails().get(0).getInstallmentFee());
                showPayDialog(billSn, amount, String.format(getString(R.string.month_installment_bill), installmentMonths));
            }
        });

        // The adapter must exist before the load starts, because showInstallment calls
        // adapter.setData.
        setupRecyclerView();
        InstallmentContract.Presenter presenter = new InstallmentPresenter(this);
        Intent intent = getIntent();
        installmentMonths = intent.getIntExtra("content", 1);
        // The presenter answers through showInstallment, or through onExpired.
        presenter.loadInstallment(intent.getStringExtra("installment"));
    }

    /**
     * Builds a pay sheet for one bill, passing billSn to both setOrderInfo and setBillSn; the
     * PayParameter the sheet hands back is forwarded to Skip.startPay.
     */
    private void showPayDialog(String billSn, BigDecimal amount, String billName) {
        CashPaySheetDialog payDialog = new CashPaySheetDialog(this);
        payDialog.setOrderInfo("03", billSn, -1, amount, billName);
        payDialog.setBillSn(billSn);
        payDialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(PayParameter payParameter) {
                Skip.startPay(InstallmentActivity.this, payParameter);
            }
        });
        payDialog.show();
    }


    /**
     * Sets up single selection: at most one option is checked at a time, tracked by selectedIndex.
     */
    private void setupRecyclerView() {
        adapter = new InstallmentAdapter(this);
        divideRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        divideRecyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new InstallmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //点击的不是同一条
                if (position != selectedIndex) {
                    //取消之前的状态
                    list.get(selectedIndex).setChecked(false);
                    // Redraws the old row so it appears unchecked.
                    adapter.notifyItemChanged(selectedIndex);
                    //选中该状态
                    list.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                }
                // Updated only after both notifications, so the code above still sees the previous
                // index; tapping the selected row again changes nothing.
                selectedIndex = position;
            }
        });

    }

    /**
     * Opens a web page chosen by the id of the tapped view; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_divide_rate_explain://分期费率说明
                Skip.startWeb(this, R.string.divide_rate_explanation, Config.ratesPageUrl);
                break;
            case R.id.tv_divide_rate_divide_protocol:  //分期协议
                // Title resource 0 is passed here, while the rate page above passes a string
                // resource.
                Skip.startWeb(this, 0, "http://cloud.example/protocol/html/installment-protocol.html");
                break;
        }

    }

    /**
     * The instalment amount is shown twice in two formats, and the interest once.
     */
    @Override
    public void showInstallment(InstallmentCalculateBean installment) {
        totalInterest = installment.getCurrentInterest();
        totalAmountView.setText(String.format(getString(R.string.debt_money), installment.getInstalmentAmount()));
        divideAmountView.setText(String.format(getString(R.string.common_money_rmb), installment.getInstalmentAmount()));
        totalInterestView.setText(String.format(getString(R.string.debt_money), installment.getCurrentInterest()));
        list = installment.getInstalmentInfo();
        // The first option is checked and selectedIndex reset before the adapter gets the list, so
        // the first row appears selected.
        list.get(0).setChecked(true);
        selectedIndex = 0;
        adapter.setData(list);
    }

    @Override
    public void onExpired() {
        finish();
    }
}

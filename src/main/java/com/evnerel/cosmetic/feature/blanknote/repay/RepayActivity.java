/*
 * Shows the user's current repayment bill and starts paying it. initView reads the pay type and
 * month count from the intent, then asks RepayPresenter to load the bill. The presenter answers
 * through showRepay, which stores repayAmount and fills the amount fields. The pay button opens a
 * payment sheet only after that amount has arrived, and the sheet hands the chosen payment to
 * Skip.startPay. A paid order reaches paySuccess over EventBus, which is registered in initView and
 * unregistered in onDestroy, and closes the screen.
 */
package com.evnerel.cosmetic.feature.blanknote.repay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.entity.RepayBean;
import com.evnerel.cosmetic.widget.CashPaySheetDialog;
import com.evnerel.cosmetic.widget.OnPayClickListener;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RepayActivity extends AppBaseActivity implements RepayContract.View {

    /**
     * Stays null until showRepay runs, so a pay button tap before the load finishes does nothing.
     */
    private BigDecimal repayAmount;
    private int month;

    @Override
    protected void initView(View view) {

        ToolbarBuilder.create(this).setTitleRes(R.string.repayment).build();

        //接收传值   payType，content 表示几个月还款
        Intent intent = getIntent();

        final String payType = intent.getStringExtra("payType");
        // The "content" extra is the number of months; it defaults to 1 and only goes into the
        // bill text shown in the payment sheet.
        month = intent.getIntExtra("content", 1);
        RepayPresenter presenter = new RepayPresenter(this);
        presenter.loadRepay();

        findViewById(R.id.btn_pay_repay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 还款数据未加载时不弹出支付
                if (repayAmount == null) {
                    return;
                }
                // The order number is the user's id with "N" appended, for example "123N".
                showPayDialog(CoreData.getId() + "N", payType, repayAmount, String.format(getString(R.string.month_pay_bill), month));
            }
        });
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread; any state other than PAY is ignored, and result code 200 tells
     * the caller that the repayment went through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(OrderStateData order) {
        if (order.getState() == OrderStateData.OrderState.PAY) {
            setResult(200);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        //解注册
        EventBus.getDefault().unregister(this);

        // Unregistering first stops the bus from calling paySuccess on an activity that is being
        // destroyed.
        super.onDestroy();
    }




    /**
     * The same orderNo is passed as both the order number and the bill number, and the dialog
     * itself does not pay: its click callback hands the chosen PayParameter to Skip.startPay.
     */
    private void showPayDialog(String orderNo, String payType, BigDecimal amount, String message) {
        CashPaySheetDialog payDialog = new CashPaySheetDialog(this);
        payDialog.setOrderInfo(payType, orderNo, -1, amount, message);
        payDialog.setBillSn(orderNo);
        payDialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(PayParameter param) {

                Skip.startPay(RepayActivity.this, param);

            }
        });
        payDialog.show();

    }

    /**
     * Called by RepayPresenter with the loaded bill; the total field shows current capital, the
     * installment-total field current interest, and the remission field the credit amount.
     */
    @Override
    public void showRepay(RepayBean repay) {

        //数据填充
        repayAmount = repay.getRepayAmount();

        ((TextView) findViewById(R.id.tv_totalAmount_repay)).setText(String.format(getString(R.string.debt_money), repay.getCurrentCaptial()));
        ((TextView) findViewById(R.id.tv_totlaInstallment_repay)).setText(String.format(getString(R.string.debt_money), repay.getCurrentInterest()));
        ((TextView) findViewById(R.id.tv_total_repay)).setText(String.format(getString(R.string.common_money_rmb), repay.getRepayAmount()));
        ((TextView) findViewById(R.id.tv_payInstallment_repay)).setText(String.format(getString(R.string.debt_money), repay.getCurrentInstallment()));
        ((TextView) findViewById(R.id.tv_remission_repay)).setText(getString(R.string.common_price_with_sign3, repay.getCreditAmount()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repay;
    }
}

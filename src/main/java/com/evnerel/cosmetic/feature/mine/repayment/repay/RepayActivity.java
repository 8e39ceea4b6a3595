/*
 * Shows the current month's repayment bill and starts its payment. initView reads the pay type and
 * bill month from the launching Intent, asks a RepayPresenter for the bill, and registers this
 * screen on EventBus. The presenter calls back into getRepayInfoSuccess, which fills the labels
 * and stores the amount that the pay button will charge. The pay button opens a
 * PayConfirmSheetDialog, whose confirm hands off to Skip.toPay. The outcome returns as an
 * OrderStateData event: a PAY state sets result 200 and closes the screen, and onDestroy undoes
 * the EventBus registration.
 */
package com.evnerel.cosmetic.feature.mine.repayment.repay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.widget.OnPayClickListener;
import com.evnerel.cosmetic.widget.PayConfirmSheetDialog;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RepayActivity extends BaseActivityT implements RepayContract.View {

    /**
     * Holds 0 until getRepayInfoSuccess sets it; the pay button does nothing until the bill loads.
     */
    private float repayAmount;
    private boolean repayLoaded;
    /**
     * Bill month shown in the payment remark; it defaults to 1 when the "content" extra is absent.
     */
    private int monthDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repay;
    }

    @Override
    protected void initView(View view) {
        final Intent intent = getIntent();
        final String payType = intent.getStringExtra("payType");
        monthDate = intent.getIntExtra("content", 1);

        //初始化presenter
        RepayPresenter presenter = new RepayPresenter(this);
        presenter.getRepayInfo();

        //设置btn点击事件
        findViewById(R.id.btn_pay_repay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number is the current user id with "N" appended; for example, an id of
                // 42 gives "42N".
                if (!repayLoaded) {
                    return;
                }
                String orderNo = CurUserInfo.getInstance().getId() + "N";
                //发起支付还款
                showPayWindow(orderNo, payType, repayAmount, String.format(getString(R.string.month_pay_bill), monthDate));
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * 支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(OrderStateData data) {
        // Only the PAY state closes the screen; every other order state leaves it open.
        if (data.getState() == OrderStateData.OrderState.PAY) {
            setResult(200);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in initView; without it EventBus would
        // keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showPayWindow(String orderNo, String payType, float repayAmount, String remark) {
        PayConfirmSheetDialog dialog = new PayConfirmSheetDialog(this);
        // The float's shortest decimal string is used, so 0.1f becomes 0.1.
        dialog.setOrderInfo(payType, orderNo, -1, new BigDecimal(String.valueOf(repayAmount)), remark);
        dialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(String orderNo, String payType, String outTradeNo, int subjectCode, String remark) {
                Skip.toPay(RepayActivity.this, orderNo, payType, outTradeNo, subjectCode, remark);
            }
        });
        dialog.show();
    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this).initToolbar(R.string.repayment, true, false);
    }

    @Override
    public void getRepayInfoSuccess(RepayBean repayBean) {
        // The stored total is the amount charged by the pay button, and the total label shows the
        // same value.
        repayAmount = repayBean.getRepayAmount();
        repayLoaded = true;
        ((TextView) findViewById(R.id.tv_totalAmount_repay)).setText(String.format(getString(R.string.debt_money), repayBean.getCurrentCaptial()));
        ((TextView) findViewById(R.id.tv_totlaInstallment_repay)).setText(String.format(getString(R.string.debt_money), repayBean.getCurrentInterest()));
        ((TextView) findViewById(R.id.tv_total_repay)).setText(String.format(getString(R.string.common_money_rmb), repayBean.getRepayAmount()));
        ((TextView) findViewById(R.id.tv_payInstallment_repay)).setText(String.format(getString(R.string.debt_money), repayBean.getCurrentInstallment()));
    }
}

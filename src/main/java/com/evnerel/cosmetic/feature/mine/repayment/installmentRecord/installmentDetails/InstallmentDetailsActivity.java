/*
 * Shows one installment bill's details and lets the user start paying it. initView reads the bill
 * serial from the "installmentDetails" intent extra, asks InstallmentDetailsPresenter for the
 * details, and derives monthDate from that serial. The response arrives in
 * getDivideDetailsInfoSuccess, which stores it in data, fills the text fields and shows the pay
 * button for some states. Both click handlers do nothing until data is set. The pay handler opens
 * PayConfirmSheetDialog, whose pay callback leads on to the payment screen.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installmentRecord.installmentDetails;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;
import com.evnerel.cosmetic.widget.OnPayClickListener;
import com.evnerel.cosmetic.widget.PayConfirmSheetDialog;

import java.math.BigDecimal;

/**
 * 分期消费的详情
 */
public class InstallmentDetailsActivity extends BaseActivityT implements InstallmentDetailsContract.View {
    private TextView tvDivideState;
    private TextView tvRestPeriods;
    private TextView tvDate;
    private TextView tvDivideMoney;
    private TextView tvDividePeriods;
    private TextView tvRate;
    private Button btnPay;
    /**
     * Null until getDivideDetailsInfoSuccess runs; the click handlers use it as the sign that the
     * details have loaded.
     */
    private InstallmentDetailsBean data;
    /**
     * Two-character month cut from the bill serial in initView, which showPayWindow parses for the
     * dialog title.
     */
    private String monthDate;

    @Override
    protected void initView(View view) {
        tvDivideState = (TextView) findViewById(R.id.tv_divideState_divideDetails);
        tvRestPeriods = (TextView) findViewById(R.id.tv_rest_periods);
        tvDate = (TextView) findViewById(R.id.tv_date_divideDetails);
        tvDivideMoney = (TextView) findViewById(R.id.tv_divideMoney_divideDetails);
        tvDividePeriods = (TextView) findViewById(R.id.tv_dividePeriods_divideDetails);
        tvRate = (TextView) findViewById(R.id.tv_rate_divideDetails);
        btnPay = (Button) findViewById(R.id.btn_pay_installmentDetails);

        findViewById(R.id.relayout_details_divideDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail view only once the request has succeeded and data is set.
                if (data != null) {
                    Skip.toInstallmentJR(InstallmentDetailsActivity.this, data);
                }

            }
        });

        /**点击马上还款*/
        findViewById(R.id.btn_pay_installmentDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // The serial comes from the first installment entry, so that list must hold at
                    // least one element. The same serial is passed as both the bill and the split
                    // argument.
                    String billSn = data.getInstalmentInfo().get(0).getBillSn();
                    showPayWindow(billSn, new BigDecimal(data.getPayAmount()), billSn);
                }
            }
        });

        InstallmentDetailsContract.Presenter presenter = new InstallmentDetailsPresenter(this);
        // Same extra key that InstallmentRecordActivity writes when a row is tapped.
        String billSn = getIntent().getStringExtra("installmentDetails");
        presenter.getDivideDetailsInfo(billSn);
        // Characters at indexes 4 and 5 become monthDate, so the serial must be at least six
        // characters long or substring throws.
        monthDate = billSn.substring(4,6);
    }

    private void showPayWindow(String billSnStr, BigDecimal payAmount, String split) {
        PayConfirmSheetDialog dialog = new PayConfirmSheetDialog(this);
        // The title is month_installment_bill filled with monthDate parsed as an int; for example,
        // "03" becomes 3.
        dialog.setOrderInfo("04", billSnStr, -1, payAmount,
                String.format(getString(R.string.month_installment_bill),Integer.parseInt(monthDate)));
        dialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(String orderSn, String billType, String payAmount, int channelId, String divideId) {
                Skip.toPay(InstallmentDetailsActivity.this, orderSn, billType, payAmount, channelId, divideId);
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_installment_details;
    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this).initToolbar(R.string.divide_details, true, false);
    }

    @Override
    public void getDivideDetailsInfoSuccess(InstallmentDetailsBean data) {
        this.data = data;
        // The total and remaining period counts share the same rest_divide_mount pattern.
        tvDividePeriods.setText(String.format(getString(R.string.rest_divide_mount), data.getInstalmentPer()));
        tvRestPeriods.setText(String.format(getString(R.string.rest_divide_mount), data.getLeftPer()));
        tvDivideMoney.setText(String.format(getString(R.string.common_money_rmb), data.getInstalmentAmount()));
        tvRate.setText(String.format(getString(R.string.common_money_rmb), data.getInstalmentFee()));
        // addTime is cut at fixed positions, so it must start in yyyy-MM-dd form. Indexes 0–3 give
        // the year, 5–6 the month and 8–9 the day, and a shorter string throws.
        tvDate.setText(String.format(getString(R.string.year_month_day), data.getAddTime().substring(0, 4),
                data.getAddTime().substring(5, 7), data.getAddTime().substring(8, 10)));
        // States 0, 2 and 4 reveal the pay button, while 1, 3 and 5 only set the label. Any other
        // value leaves both the label and the button untouched, and this method never hides the
        // button.
        switch (data.getState()) {
            case 0:
                tvDivideState.setText(R.string.have_not_returned_yet);
                btnPay.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvDivideState.setText(R.string.early_settlement);
                break;
            case 2:
                tvDivideState.setText(R.string.overdue);
                btnPay.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvDivideState.setText(R.string.settle_the_overdue);
                break;
            case 4:
                tvDivideState.setText(R.string.has_been_staging);
                btnPay.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvDivideState.setText(R.string.in_installment_settle);
                break;
            default:
                break;
        }
    }
}

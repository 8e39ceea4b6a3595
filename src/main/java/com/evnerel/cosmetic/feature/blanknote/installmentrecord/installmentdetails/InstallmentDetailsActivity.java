/*
 * Shows one installment's detail record. initView binds the widgets, wires two click handlers and
 * asks an InstallmentDetailsPresenter to load the key from the "installmentDetails" intent extra.
 * The presenter calls back showDetails, which stores the bean, fills the texts and shows the pay
 * button for some states. Taps do nothing until the data has arrived, and paying opens a
 * CashPaySheetDialog whose title uses a month cut from the intent key.
 */
package com.evnerel.cosmetic.feature.blanknote.installmentrecord.installmentdetails;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.widget.CashPaySheetDialog;
import com.evnerel.cosmetic.widget.OnPayClickListener;

import java.math.BigDecimal;

public class InstallmentDetailsActivity extends AppBaseActivity implements InstallmentDetailsContract.View {

    private TextView stateText;
    private TextView moneyText;
    private TextView periodsText;
    private TextView rateText;
    private TextView dateText;
    /**
     * Two characters taken from the intent key in initView; they are parsed to an int only when
     * the pay dialog is built.
     */
    private String installmentMonth;
    private TextView restPeriodsText;
    private Button payButton;
    /**
     * Null until showDetails runs; both click handlers check it before use.
     */
    private InstallmentDetailsBean details;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_installment_details;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.divide_details).build();

        this.stateText = findViewById(R.id.tv_divideState_divideDetails);
        this.restPeriodsText = findViewById(R.id.tv_rest_periods);
        this.dateText = findViewById(R.id.tv_date_divideDetails);
        this.moneyText = findViewById(R.id.tv_divideMoney_divideDetails);
        this.periodsText = findViewById(R.id.tv_dividePeriods_divideDetails);
        this.rateText = findViewById(R.id.tv_rate_divideDetails);
        this.payButton = findViewById(R.id.btn_pay_installmentDetails);
        findViewById(R.id.relayout_details_divideDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null) {
                    Skip.startJR(InstallmentDetailsActivity.this, details);
                }
            }
        });

        findViewById(R.id.btn_pay_installmentDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null) {
                    // Takes the bill number of the first instalment entry, so that list must hold
                    // at least one item.
                    String billSn = details.getInstalmentInfo().get(0).getBillSn();
                    showPayDialog(billSn, details.getPayAmount(), billSn);
                }
            }
        });

        InstallmentDetailsContract.Presenter presenter = new InstallmentDetailsPresenter(this);
        String installmentDetails = getIntent().getStringExtra("installmentDetails");
        presenter.loadDetails(installmentDetails);
        // Reads the characters at indexes 4 and 5, so a key whose fifth and sixth characters are
        // "07" gives month 7 in the dialog title. The key must be at least six characters long,
        // and this runs after the load request has already been sent.
        installmentMonth = installmentDetails.substring(4, 6);
    }

    /**
     * 显示支付对话框
     */
    private void showPayDialog(String instalmentSn, BigDecimal amount, String no) {
        CashPaySheetDialog sheetDialog = new CashPaySheetDialog(this);
        // The month text goes through Integer.parseInt, which drops a leading zero and throws
        // NumberFormatException on non-digits.
        sheetDialog.setOrderInfo("04", instalmentSn, -1, amount,
                String.format(getString(R.string.month_installment_bill), Integer.parseInt(installmentMonth)));
        sheetDialog.setBillSn(instalmentSn);
        sheetDialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(PayParameter parameter) {
                // The parameters chosen in the sheet are passed straight on to Skip.startPay.
                Skip.startPay(InstallmentDetailsActivity.this, parameter);
            }
        });
        sheetDialog.show();
    }

    @Override
    public void showDetails(InstallmentDetailsBean data) {
        this.details = data;
        // The total period count and the remaining count both use the rest_divide_mount format
        // string.
        periodsText.setText(String.format(getString(R.string.rest_divide_mount), data.getInstalmentPer()));
        restPeriodsText.setText(String.format(getString(R.string.rest_divide_mount), data.getLeftPer()));
        moneyText.setText(String.format(getString(R.string.common_money_rmb), data.getInstalmentAmount()));
        rateText.setText(String.format(getString(R.string.common_money_rmb), data.getInstalmentFee()));
        // Cuts year, month and day from fixed positions, so addTime must be laid out like
        // yyyy-MM-dd, with separators at indexes 4 and 7.
        dateText.setText(String.format(getString(R.string.year_month_day), data.getAddTime().substring(0, 4), data.getAddTime().substring(5, 7), data.getAddTime().substring(8, 10)));

        // States 0, 2 and 4 make the pay button visible and the other listed cases only set the
        // label. Any other state leaves both the label and the button untouched.
        switch (data.getState()) {
            case 0:
                stateText.setText(R.string.have_not_returned_yet);
                payButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                stateText.setText(R.string.early_settlement);
                break;
            case 2:
                stateText.setText(R.string.overdue);
                payButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                stateText.setText(R.string.settle_the_overdue);
                break;
            case 4:
                stateText.setText(R.string.has_been_staging);
                payButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                stateText.setText(R.string.in_installment_settle);
                break;
        }
    }
}

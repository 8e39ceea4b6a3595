/*
 * Shows the current month's bill: a presenter loads the bill and the next repayment, and its
 * callbacks fill either an overdue panel with a pay button or a normal panel with the user's
 * remaining and total credit, plus the next-repayment fields. A flag set on pause makes each later
 * resume reload from the first page unless a loading dialog is up. Clicks on the three repay rows
 * open other screens, but only after a bill has been received.
 */
package com.evnerel.cosmetic.feature.blanknote;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.BillBean;
import com.evnerel.cosmetic.data.entity.BillQueryNextBean;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.utils.DateUtils;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;
import com.evnerel.cosmetic.widget.OnPayClickListener;
import com.evnerel.cosmetic.widget.PayConfirmSheetDialog;

import java.math.BigDecimal;
import java.util.List;

public class BillActivity extends AppBaseActivity implements BillContract.View, View.OnClickListener {

    private TextView tvRepayDelayMoney, tvRepayDelay, tvRepayDelayDay;
    private BillContract.Presenter presenter;
    private FrameLayout container;
    private BillBean bean;
    /**
     * False until the first onPause, so the first onResume does not call getData; later resumes
     * do.
     */
    private boolean loaded = false;

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.mine_limit).build();
        presenter = new BillPresenter(this);

        container = findViewById(R.id.container);
        tvRepayDelayMoney = findViewById(R.id.tv_repay_delay_money);
        tvRepayDelay = findViewById(R.id.tv_repay_delay);
        tvRepayDelayDay = findViewById(R.id.tv_repay_delay_day);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repayment;
    }


    @Override
    protected void onResume() {
        // Skipped while a loading dialog is showing, so no second fetch starts while the dialog is
        // up.
        if (loaded && !LoadingDialogUtils.isShowing()) {
            presenter.getData(false);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        loaded = true;
        super.onPause();
    }

    @Override
    public void loadSuccess(BillBean bean, boolean loadMore) {
        // Kept for onClick, which ignores clicks until it is set and passes its nowDate to the
        // bill query screen.
        this.bean = bean;

        List<BillBean.BillInfoBean> billInfo = bean.getBillInfo();
        // A non-empty bill info list picks the overdue layout; a null or empty list picks the
        // normal one.
        if (billInfo != null && billInfo.size() > 0) {
            // 逾期账单
            container.removeAllViews();
            // The container is cleared first so a reload replaces the panel rather than stacking a
            // second one; with attachToRoot true, inflate returns the container itself, so the
            // lookups below search the new panel through it.
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_bill_overdue, container, true);
            ((TextView) inflate.findViewById(R.id.tv_return_count)).setText(getString(R.string.common_price_without_sign, bean.getRepayAmount().floatValue()));
            ((TextView) inflate.findViewById(R.id.tv_submit)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayConfirmSheetDialog dialog = new PayConfirmSheetDialog(BillActivity.this);
                    // The order carries the user id, a count of 1, the full repay amount and a
                    // title built from the current month; the dialog hands back a PayParameter,
                    // which goes straight to the pay screen.
                    dialog.setOrderInfo("05",
                            String.valueOf(CoreData.getId()),
                            1,
                            bean.getRepayAmount(),
                            String.format(getString(R.string.month_pay_bill), DateUtils.getCurrentMonth()));
                    dialog.setOnPayClickListener(new OnPayClickListener() {
                        @Override
                        public void onPayClick(PayParameter payParameter) {
                            Skip.startPay(BillActivity.this, payParameter);
                        }
                    });

                    dialog.show();

                }
            });
        } else {
            // 正常账单
            container.removeAllViews();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_bill_normal, container, true);

            TextView tvDate = view.findViewById(R.id.tv_bill_date);
            int month = DateUtils.getCurrentMonth();
            // Month 3 and day 15 give a detail line of "3.01-3.15"; the day is not zero-padded.
            tvDate.setText(month + "月账单：");
            ((TextView) view.findViewById(R.id.tv_bill_date_detail))
                    .setText(month + ".01-" + month + "." + DateUtils.getDayOfMonth());

            // A missing line reads as zero.
            BigDecimal restLine = CoreData.getCurrentUserInfo().getRestLine();
            // Both values come from the cached user info, not from the loaded bill.
            BigDecimal creditLine = CoreData.getCurrentUserInfo().getCreditLine();
            ((TextView) view.findViewById(R.id.tv_repayment_available))
                    .setText((restLine == null ? BigDecimal.ZERO : restLine).toString());
            ((TextView) view.findViewById(R.id.tv_repayment_total))
                    .setText((creditLine == null ? BigDecimal.ZERO : creditLine).toString());
        }

    }

    @Override
    public void queryNextSuccess(BillQueryNextBean bean) {
        // An empty or null repayment date shows the not-available text instead.
        tvRepayDelayDay.setText(TextUtils.isEmpty(bean.getRepayment()) ? getString(R.string.not_available) : bean.getRepayment());
        // Null interest or next amount fall back to 0 before being formatted as floats, so a
        // partial response still fills every field.
        float perDayInterest = bean.getCurrentInterest() == null ? 0 : bean.getCurrentInterest().floatValue();
        tvRepayDelay.setText(getString(R.string.bill_repay_delay, perDayInterest));
        // 下期应还
        float nextRepayment = bean.getCurrentAmount() == null ? 0 : bean.getCurrentAmount().floatValue();
        tvRepayDelayMoney.setText(getString(R.string.common_price_without_sign, nextRepayment));
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first loadSuccess are dropped because the query screen needs the
        // bill's nowDate.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_repay_history:
                Skip.startHistoryBill(this);
                break;
            case R.id.ll_repay_record:
                Skip.startInstallmentRecord(this);
                break;
            case R.id.ll_repay_query:
                Skip.startBillQuery(this, bean.getNowDate());
                break;
        }
    }
}

/*
 * Runs the payment bottom sheet. One root layout swaps among three pages: the summary, the payment
 * channel picker and the red-package choice. Each swap removes the current page and adds the next.
 * setOrderInfo must run before show: it stores the order fields, shows the price and starts a
 * balance request. That request's result caps the red-package deduction and updates the total.
 * onShow throws if tradeNo is empty or payType is not "01" to "05". The pay button dismisses the
 * sheet and hands the channel, order fields and red-package flag to the listener as a
 * PayParameter. onDismiss disposes a pending balance request.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.entity.UserAccount;
import com.evnerel.cosmetic.data.remote.RemoteError;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * @ClassName CashPaySheetDialog
 * @Description 付款提示Dialog
 */
public class CashPaySheetDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * The only parent for the three pages; the constructor attaches just the main page.
     */
    private LinearLayout rootLayout;
    private View mainView;
    private View wayView;
    private View redPackageView;

    private ImageView alipayTick;
    private ImageView wechatTick;

    private CheckBox useRedPackageBox;
    private CheckBox notUseRedPackageBox;

    private TextView orderDescText;
    private TextView priceText;
    private TextView orderPriceText;
    private TextView redPackageText;
    private LinearLayout redPackageLine;
    private TextView payWayText;
    private TextView redPackageAmountText;

    /**
     * Nothing to deduct until the balance arrives.
     */
    private BigDecimal redPackageAmount = BigDecimal.ZERO;

    /**
     * Switched between "alipay" and "wechatPay" by the picker and passed unchanged into
     * PayParameter.
     */
    private String payChannel = "alipay";
    /**
     * onShow requires one of "01" to "05".
     */
    private String payType;
    private String tradeNo;
    private String tradeDesc;
    private String billSn;
    private BigDecimal price;
    private int orderId;

    private OnPayClickListener payClickListener;

    /**
     * The subscription of the latest balance request; each setOrderInfo call replaces it.
     */
    private Disposable disposable;

    public CashPaySheetDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_cash_pay);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);

        rootLayout = findViewById(R.id.ll_cash_pay_root);
        // The pages are inflated with rootLayout as parent so they get its layout params, but they
        // are not attached; onClick attaches them by hand.
        mainView = LayoutInflater.from(context).inflate(R.layout.layout_cash_pay_main, rootLayout, false);
        wayView = LayoutInflater.from(context).inflate(R.layout.layout_cash_pay_way_select, rootLayout, false);
        redPackageView = LayoutInflater.from(context).inflate(R.layout.layout_pay_red_package_select, rootLayout, false);
        rootLayout.addView(mainView);

        orderDescText = mainView.findViewById(R.id.tv_cash_pay_order_desc);
        priceText = mainView.findViewById(R.id.tv_cash_pay_price);
        orderPriceText = mainView.findViewById(R.id.tv_cash_pay_order_price);
        redPackageText = mainView.findViewById(R.id.tv_cash_pay_red_package);
        redPackageLine = mainView.findViewById(R.id.ll_cash_pay_red_package_line);
        payWayText = mainView.findViewById(R.id.tv_cash_pay_pay_way);

        alipayTick = wayView.findViewById(R.id.iv_pay_select_alipay_tick);
        wechatTick = wayView.findViewById(R.id.iv_pay_select_wechat_pay_tick);
        redPackageAmountText = redPackageView.findViewById(R.id.tv_red_package_amount);
        useRedPackageBox = redPackageView.findViewById(R.id.cb_red_package_use);
        notUseRedPackageBox = redPackageView.findViewById(R.id.cb_red_package_not_use);

        redPackageLine.setOnClickListener(this);
        Objects.<View>requireNonNull(mainView.findViewById(R.id.iv_cash_pay_main_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(mainView.findViewById(R.id.btn_cash_pay_right_now)).setOnClickListener(this);
        Objects.<View>requireNonNull(mainView.findViewById(R.id.ll_cash_pay_way_select)).setOnClickListener(this);
        Objects.<View>requireNonNull(wayView.findViewById(R.id.iv_pay_select_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(wayView.findViewById(R.id.ll_pay_select_alipay)).setOnClickListener(this);
        Objects.<View>requireNonNull(wayView.findViewById(R.id.ll_pay_select_wechat_pay)).setOnClickListener(this);
        Objects.<View>requireNonNull(redPackageView.findViewById(R.id.iv_pay_red_package_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(redPackageView.findViewById(R.id.btn_pay_red_package_confirm)).setOnClickListener(this);

        // Keeps the two boxes opposite each other. When one changes, the other is set to the
        // inverse with its listener detached, so the change does not echo back. For example,
        // checking "not use" unchecks "use" without calling this listener again.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                if (b.getId() == useRedPackageBox.getId()) {
                    notUseRedPackageBox.setOnCheckedChangeListener(null);
                    notUseRedPackageBox.setChecked(!isChecked);
                    notUseRedPackageBox.setOnCheckedChangeListener(this);
                } else {
                    useRedPackageBox.setOnCheckedChangeListener(null);
                    useRedPackageBox.setChecked(!isChecked);
                    useRedPackageBox.setOnCheckedChangeListener(this);
                }
            }
        };
        useRedPackageBox.setOnCheckedChangeListener(listener);
        notUseRedPackageBox.setOnCheckedChangeListener(listener);
        // Using the red package is the default choice.
        useRedPackageBox.setChecked(true);
    }

    public void setOrderInfo(String payType, String tradeNo, int orderId,
                             BigDecimal price, String tradeName) {
        this.payType = payType;
        this.tradeNo = tradeNo;
        this.orderId = orderId;
        this.tradeDesc = tradeName;
        this.price = price;
        // Both price fields start at the full price; priceText is later overwritten with the price
        // after the deduction.
        priceText.setText(String.format(getContext().getString(R.string.common_price_with_sign), price));
        orderDescText.setText(tradeDesc);
        orderPriceText.setText(String.format(getContext().getString(R.string.common_price_with_sign), price));
        loadBalance();
    }

    public void setBillSn(String billSn) {
        this.billSn = billSn;
    }

    public void setOnPayClickListener(@Nullable OnPayClickListener listener) {
        this.payClickListener = listener;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // Because these checks run on show, forgetting setOrderInfo crashes at show time rather
        // than at payment.
        if (TextUtils.isEmpty(tradeNo)) {
            throw new IllegalArgumentException("Please set order info before show this dialog");
        }
        if (!("01".equals(payType) || "02".equals(payType) || "03".equals(payType) ||
                "04".equals(payType) || "05".equals(payType))) {
            throw new IllegalArgumentException("Please set correct pay type before show this dialog");
        }
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        final FrameLayout sheet = d.findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cash_pay_main_close:
                dismiss();
                break;
            case R.id.btn_cash_pay_right_now:
                // The sheet closes before the listener runs. The listener gets the channel as
                // picked and no payment password.
                dismiss();
                if (payClickListener != null) {
                    PayParameter parameter = new PayParameter.Builder().setPayChannel(payChannel).setPayType(payType)
                            .setTradeNo(tradeNo).setOrderId(orderId).setBillSn(billSn).setTradeDesc(tradeDesc)
                            .setPayPassword(null).setUseRedPackage(useRedPackageBox.isChecked()).build();
                    payClickListener.onPayClick(parameter);
                }
                break;
            case R.id.ll_cash_pay_way_select:
                // Adding a view that already has a parent throws IllegalStateException, so the
                // swap happens only while the main page is attached.
                if (mainView.getParent() != null) {
                    rootLayout.removeView(mainView);
                    rootLayout.addView(wayView);
                }
                break;
            case R.id.iv_pay_select_close:
                // Closing the picker returns to the main page and leaves payChannel as it was.
                rootLayout.removeView(wayView);
                rootLayout.addView(mainView);
                break;
            case R.id.ll_pay_select_alipay:
                // Picking a channel stores it, moves the tick, updates the summary label and
                // returns to the main page.
                payChannel = "alipay";
                alipayTick.setVisibility(View.VISIBLE);
                wechatTick.setVisibility(View.GONE);
                payWayText.setText(R.string.pay_alipay);
                rootLayout.removeView(wayView);
                rootLayout.addView(mainView);
                break;
            case R.id.ll_pay_select_wechat_pay:
                payChannel = "wechatPay";
                alipayTick.setVisibility(View.GONE);
                wechatTick.setVisibility(View.VISIBLE);
                payWayText.setText(R.string.pay_wechat);
                rootLayout.removeView(wayView);
                rootLayout.addView(mainView);
                break;
            case R.id.ll_cash_pay_red_package_line:
                rootLayout.removeView(mainView);
                rootLayout.addView(redPackageView);
                break;
            case R.id.iv_pay_red_package_close:
            // Close and confirm share this path, so the checkbox state is applied even when the
            // page is only closed. For example, with price 100 and deduction 30, a checked box
            // shows minus 30 and 70; an unchecked box shows 0 and 100.
            case R.id.btn_pay_red_package_confirm:
                rootLayout.removeView(redPackageView);
                rootLayout.addView(mainView);
                if (useRedPackageBox.isChecked()) {
                    redPackageText.setText(String.format(getContext().getString(R.string.common_money_rmb_negative), redPackageAmount));
                    priceText.setText(String.format(getContext().getString(R.string.common_price_with_sign), price.subtract(redPackageAmount)));
                } else {
                    redPackageText.setText(String.format(getContext().getString(R.string.common_money_rmb_negative), 0.00d));
                    priceText.setText(String.format(getContext().getString(R.string.common_price_with_sign), price.subtract(BigDecimal.ZERO)));
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The balance request is disposed only if it is still running.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void loadBalance() {
        disposable = DataManager.getInstance().getUserAccount()
                .subscribe(new Consumer<UserAccount>() {
                    @Override
                    public void accept(UserAccount result) {
                        // The raw balance from the account; the branches below turn it into the
                        // amount that can be deducted.
                        redPackageAmount = result.getBalance();
                        // A zero balance hides the red-package line on the summary page.
                        if (redPackageAmount.floatValue() == 0) {
                            redPackageLine.setVisibility(View.GONE);
                        } else {
                            // The deduction is capped just below the price so something is always
                            // left to pay. For example, with price 50: a balance of 50 or 80
                            // becomes 50 minus 0.01 (about 49.99), and a balance of 20 stays 20,
                            // leaving 30 to pay.
                            if (price.compareTo(redPackageAmount) == 0) {
                                redPackageAmount = redPackageAmount.subtract(new BigDecimal(0.01d));
                            } else if (price.compareTo(redPackageAmount) < 0) {
                                redPackageAmount = price.subtract(new BigDecimal(0.01d));
                            }
                        }

                        // A zero deduction is shown as a plain 0.00 value.
                        if (redPackageAmount.compareTo(BigDecimal.ZERO) == 0) {
                            redPackageText.setText(String.format(getContext().getString(R.string.common_money_rmb_negative), 0.00d));
                        } else {
                            redPackageText.setText(String.format(getContext().getString(R.string.common_money_rmb_negative), redPackageAmount));
                        }
                        // The total assumes the red package is used, matching the default checked
                        // box.
                        priceText.setText(String.format(getContext().getString(R.string.common_price_with_sign), price.subtract(redPackageAmount)));
                        // The amount shown on the red-package page, so the choice there displays
                        // the capped figure.
                        redPackageAmountText.setText(String.format(getContext().getString(R.string.pay_red_package_holder), redPackageAmount));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On failure only the error is shown, and redPackageAmount keeps its
                        // previous value.
                        RemoteError.showError(e);
                    }
                });
    }
}

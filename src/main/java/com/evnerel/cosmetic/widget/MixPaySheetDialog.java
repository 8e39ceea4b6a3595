/*
 * Shows a bottom-sheet checkout that lets the user pick a payment channel (credit, Alipay or
 * WeChat Pay), opt in or out of a red package discount, and enter a payment password for credit
 * payment. The constructor inflates four panels and swaps exactly one at a time into the root
 * layout. Callers must call setPayInfo before show, because onShow rejects a missing trade number
 * or a payment type outside "01" to "05". setPayInfo picks a default channel and starts a balance
 * request whose result caps the red package and may switch the default back to credit. The order
 * then leaves either through the OnPayClickListener or, for credit, through Skip.startPay after the
 * password is entered.
 */
package com.evnerel.cosmetic.widget;

import android.app.Activity;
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

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.entity.UserAccount;
import com.evnerel.cosmetic.data.entity.UserInfo;
import com.evnerel.cosmetic.data.remote.RemoteError;
import com.evnerel.cosmetic.feature.order.generate.GenerateOrderActivity;
import com.evnerel.cosmetic.utils.ChannelUtils;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.evnerel.cosmetic.view.PayPasswordInputView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

public class MixPaySheetDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, PayPasswordInputView.InputCompleteListener {

    /**
     * Kept as an Activity, which the constructor enforces, because several click paths cast it to
     * Activity to launch screens or finish it.
     */
    private Context         context;

    private String          payType;
    private String          tradeNo;
    private int             orderId;
    private String          tradeDesc;
    /**
     * Holds one of "creditPay", "alipay" or "wechatPay"; it decides whether the pay button opens
     * the password panel or hands off to the listener.
     */
    private String          payChannel = "creditPay";
    private BigDecimal      totalPrice;
    /**
     * Usable red package amount after capping against the total; it stays null until the balance
     * request succeeds, and updateRedPackageDisplay treats null as no discount.
     */
    private BigDecimal      redPackageAmount;
    /**
     * Subscription for the balance request, kept so onDismiss can dispose it.
     */
    private Disposable      balanceDisposable;

    private View            mainView;
    private View            wayView;
    private View            passwordView;
    private View            redPackageView;

    /**
     * Container that always holds exactly one of the four panels; every transition removes the
     * current panel before adding the next.
     */
    private LinearLayout    rootLayout;

    private TextView        orderDescText;
    private TextView        priceText;
    private TextView        orderPriceText;
    private TextView        redPackageText;
    private LinearLayout    redPackageLine;
    private TextView        payWayText;
    private ImageView       creditPayTick;
    private TextView        creditPayText;
    private ImageView       alipayTick;
    private ImageView       wechatPayTick;
    private PayPasswordInputView passwordInput;
    private LinearLayout    creditPayLayout;
    private TextView        creditPayOpenText;
    private TextView        redPackageAmountText;
    private CheckBox        useRedPackageCheck;
    private CheckBox        notUseRedPackageCheck;

    private OnPayClickListener payClickListener;

    public MixPaySheetDialog(@NonNull final Context context) {
        super(context);
        // Rejected early because the click handlers and onInputComplete later cast context to
        // Activity and would fail there instead.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be activity context");
        }
        this.context = context;
        setContentView(R.layout.dialog_mix_pay);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        rootLayout = findViewById(R.id.ll_mix_pay_root);
        //noinspection ConstantConditions
        mainView = LayoutInflater.from(context).inflate(R.layout.layout_mix_pay_main, rootLayout, false);
        wayView = LayoutInflater.from(context).inflate(R.layout.layout_mix_pay_way_select, rootLayout, false);
        passwordView = LayoutInflater.from(context).inflate(R.layout.layout_pay_password_input, rootLayout, false);
        redPackageView = LayoutInflater.from(context).inflate(R.layout.layout_pay_red_package_select, rootLayout, false);
        // Only the main panel starts attached; the other three stay detached until a click swaps
        // them in.
        rootLayout.addView(mainView);
        orderDescText = mainView.findViewById(R.id.tv_mix_pay_order_desc);
        priceText = mainView.findViewById(R.id.tv_mix_pay_price);
        orderPriceText = mainView.findViewById(R.id.tv_mix_pay_order_price);
        redPackageText = mainView.findViewById(R.id.tv_mix_pay_red_package);
        redPackageLine = mainView.findViewById(R.id.ll_mix_pay_red_package_line);
        payWayText = mainView.findViewById(R.id.tv_mix_pay_pay_way);
        creditPayTick = wayView.findViewById(R.id.iv_pay_select_credit_pay_tick);
        creditPayText = wayView.findViewById(R.id.tv_pay_select_credit_pay);
        alipayTick = wayView.findViewById(R.id.iv_pay_select_alipay_tick);
        wechatPayTick = wayView.findViewById(R.id.iv_pay_select_wechat_pay_tick);
        passwordInput = passwordView.findViewById(R.id.view_pay_password_input);
        creditPayLayout = wayView.findViewById(R.id.ll_pay_select_credit_pay);
        creditPayOpenText = wayView.findViewById(R.id.tv_pay_select_credit_pay_open);
        redPackageAmountText = redPackageView.findViewById(R.id.tv_red_package_amount);
        useRedPackageCheck = redPackageView.findViewById(R.id.cb_red_package_use);
        notUseRedPackageCheck = redPackageView.findViewById(R.id.cb_red_package_not_use);
        passwordInput.setInputCompleteListener(this);
        creditPayLayout.setOnClickListener(this);
        creditPayOpenText.setOnClickListener(this);
        redPackageLine.setOnClickListener(this);
        findViewById(R.id.iv_mix_pay_close).setOnClickListener(this);
        mainView.findViewById(R.id.btn_mix_pay_right_now).setOnClickListener(this);
        mainView.findViewById(R.id.ll_mix_pay_way_select).setOnClickListener(this);
        wayView.findViewById(R.id.ll_pay_select_alipay).setOnClickListener(this);
        wayView.findViewById(R.id.ll_pay_select_wechat_pay).setOnClickListener(this);
        wayView.findViewById(R.id.iv_mix_pay_way_close).setOnClickListener(this);
        passwordView.findViewById(R.id.iv_pay_password_close).setOnClickListener(this);
        passwordView.findViewById(R.id.tv_pay_password_forget).setOnClickListener(this);
        redPackageView.findViewById(R.id.iv_pay_red_package_close).setOnClickListener(this);
        redPackageView.findViewById(R.id.btn_pay_red_package_confirm).setOnClickListener(this);
        // Keeps the two red package boxes mutually exclusive: each change sets the other box to
        // the opposite state, so exactly one stays checked.
        CompoundButton.OnCheckedChangeListener checkedChange = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getId() == useRedPackageCheck.getId()) {
                    // The listener is detached while the partner box is changed so its own
                    // callback doesn't fire and flip the first box back.
                    notUseRedPackageCheck.setOnCheckedChangeListener(null);
                    notUseRedPackageCheck.setChecked(!isChecked);
                    notUseRedPackageCheck.setOnCheckedChangeListener(this);
                } else {
                    useRedPackageCheck.setOnCheckedChangeListener(null);
                    useRedPackageCheck.setChecked(!isChecked);
                    useRedPackageCheck.setOnCheckedChangeListener(this);
                }

            }
        };
        useRedPackageCheck.setOnCheckedChangeListener(checkedChange);
        notUseRedPackageCheck.setOnCheckedChangeListener(checkedChange);
        // Makes "use red package" the initial choice, which through the listener unchecks the "not
        // use" box.
        useRedPackageCheck.setChecked(true);
    }

    /**
     * 设置订单信息，请务必设置
     * @param payType       支付类型
     * @param tradeNo       订单号
     * @param orderId       orderId
     * @param totalPriceTag       价格
     * @param tradeDesc     订单内容
     */
    public void setPayInfo(String payType, String tradeNo, int orderId, BigDecimal totalPriceTag, String tradeDesc) {
        this.payType = payType;
        this.tradeNo = tradeNo;
        this.orderId = orderId;
        this.totalPrice = totalPriceTag;
        this.tradeDesc = tradeDesc;
        priceText.setText(String.format(getContext().getString(R.string.common_price_with_sign), totalPriceTag));
        orderPriceText.setText(String.format(getContext().getString(R.string.common_price_with_sign), totalPriceTag));
        orderDescText.setText(this.tradeDesc);

        // Default channel selection: credit stays selected unless credit is hidden by channel, the
        // user has no credit, or the remaining line is below the total, in which case Alipay is
        // chosen. In the last case credit is greyed out and made unclickable, e.g. a line of 100
        // against a total of 120.
        UserInfo userInfo = CoreData.getUserInfo();
        if (ChannelUtils.hideCredit) {
            creditPayLayout.setVisibility(View.GONE);
            alipayTick.setVisibility(View.VISIBLE);
            wechatPayTick.setVisibility(View.GONE);
            payChannel = "alipay";
            payWayText.setText(R.string.pay_alipay);
        } else if (!userInfo.isCredit()) {
            creditPayTick.setVisibility(View.GONE);
            alipayTick.setVisibility(View.VISIBLE);
            wechatPayTick.setVisibility(View.GONE);
            // Showing the open-credit text also makes credit rows ignore taps, because the credit
            // click case returns early while this text is visible.
            creditPayOpenText.setVisibility(View.VISIBLE);
            payChannel = "alipay";
            payWayText.setText(R.string.pay_alipay);
        } else if (userInfo.getRestLine().compareTo(totalPriceTag) < 0) {
            creditPayTick.setVisibility(View.GONE);
            alipayTick.setVisibility(View.VISIBLE);
            wechatPayTick.setVisibility(View.GONE);
            payChannel = "alipay";
            payWayText.setText(R.string.pay_alipay);
            creditPayText.setTextColor(0xFF999999);
            creditPayLayout.setClickable(false);
        }
        //请求余额
        loadUserBalance();
    }

    public void setOnPayClickListener(@Nullable OnPayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * Changing one box flips the other through the shared listener; the displayed price is only
     * refreshed later by updateRedPackageDisplay.
     */
    public void setUseRedPackage(boolean useRedPackage) {
        if (useRedPackage) {
            useRedPackageCheck.setChecked(true);
        } else {
            notUseRedPackageCheck.setChecked(true);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Enforces that setPayInfo ran before show; an empty or null trade number throws here.
        if (TextUtils.isEmpty(tradeNo)) {
            throw new IllegalArgumentException("Please set order info before show this dialog");
        }
        if (!"01".equals(payType) && !"02".equals(payType) &&
                !"03".equals(payType) && !"04".equals(payType) &&
                !"05".equals(payType)) {
            throw new IllegalArgumentException("Please set correct pay type before show this dialog");
        }

        BottomSheetDialog d = (BottomSheetDialog) dialog;
        final FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Posted to the sheet's queue so the expanded state is set after the sheet is shown,
            // making it open at full height instead of peeking.
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Disposes the balance request if it is still running, so its callback doesn't touch the
        // panels afterward.
        if (balanceDisposable != null && !balanceDisposable.isDisposed()) {
            balanceDisposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mix_pay_right_now:
                // Credit needs a password, so it switches to the password panel and waits for
                // onInputComplete; other channels close at once and pass a parameter with no
                // password to the listener, if one is set.
                if (payChannel.equals("creditPay")) {
                    rootLayout.removeView(mainView);
                    rootLayout.addView(passwordView);
                    passwordInput.requestInputFocus();
                } else {
                    dismiss();
                    if (payClickListener != null) {
                        //noinspection ConstantConditions
                        PayParameter payParameter = new PayParameter.Builder()
                                .setPayChannel(payChannel)
                                .setPayType(payType)
                                .setTradeNo(tradeNo)
                                .setOrderId(orderId)
                                .setTradeDesc(tradeDesc)
                                .setPayPassword(null)
                                .setUseRedPackage(useRedPackageCheck.isChecked())
                                .build();
                        payClickListener.onPayClick(payParameter);
                    }
                }
                break;
            case R.id.iv_mix_pay_close:
                dismiss();
                break;
            case R.id.ll_mix_pay_way_select:
                // Swaps only while the main panel is attached, so a repeated tap can't add wayView
                // a second time, which Android rejects for a view that already has a parent.
                if (mainView.getParent() != null) {
                    rootLayout.removeView(mainView);
                    rootLayout.addView(wayView);
                }
                break;
            case R.id.iv_mix_pay_way_close:
                rootLayout.removeView(wayView);
                rootLayout.addView(mainView);
                break;
            case R.id.iv_pay_password_close:
                rootLayout.removeView(passwordView);
                rootLayout.addView(mainView);
                // Cleared so reopening the password panel starts from an empty entry.
                passwordInput.clearInput();
                break;
            case R.id.ll_mix_pay_red_package_line:
                rootLayout.removeView(mainView);
                rootLayout.addView(redPackageView);
                break;
            case R.id.iv_pay_red_package_close:
            case R.id.btn_pay_red_package_confirm:
                rootLayout.removeView(redPackageView);
                rootLayout.addView(mainView);
                // Both closing and confirming refresh the price, since the boxes may have been
                // toggled on the red package panel.
                updateRedPackageDisplay();
                break;
            case R.id.ll_pay_select_alipay:
                payChannel = "alipay";
                creditPayTick.setVisibility(View.GONE);
                alipayTick.setVisibility(View.VISIBLE);
                wechatPayTick.setVisibility(View.GONE);
                payWayText.setText(R.string.pay_alipay);
                rootLayout.removeView(wayView);
                rootLayout.addView(mainView);
                break;
            case R.id.ll_pay_select_wechat_pay:
                payChannel = "wechatPay";
                creditPayTick.setVisibility(View.GONE);
                alipayTick.setVisibility(View.GONE);
                wechatPayTick.setVisibility(View.VISIBLE);
                payWayText.setText(R.string.pay_wechat);
                rootLayout.removeView(wayView);
                rootLayout.addView(mainView);
                break;
            case R.id.tv_pay_password_forget:
                Skip.startVerifyCode(App.getInstance().getTopActivity(), CoreData.getUserInfo().getMobile(), 3);
                dismiss();
                break;
            case R.id.ll_pay_select_credit_pay:
                // Ignores the tap while the user has no credit, signalled by the visible
                // open-credit link.
                if (creditPayOpenText.getVisibility() == View.VISIBLE) return;
                payChannel = "creditPay";
                creditPayTick.setVisibility(View.VISIBLE);
                alipayTick.setVisibility(View.GONE);
                wechatPayTick.setVisibility(View.GONE);
                payWayText.setText(R.string.pay_credit_pay);
                rootLayout.removeView(wayView);
                rootLayout.addView(mainView);
                break;
            case R.id.tv_pay_select_credit_pay_open:
                Skip.startAuth((Activity) context);
                dismiss();
                break;
        }
    }

    @Override
    public void onInputComplete() {
        // Credit is the only route into the password panel, so the channel is fixed to "creditPay"
        // and the entered digits are passed through EncryptUtils.encryptMD5ToString before building the
        // parameter.
        String altered = EncryptUtils.encryptMD5ToString(passwordInput.getEditContent());
        //noinspection ConstantConditions
        PayParameter payParameter = new PayParameter.Builder()
                .setPayChannel("creditPay")
                .setPayType(payType)
                .setTradeNo(tradeNo)
                .setOrderId(orderId)
                .setTradeDesc(tradeDesc)
                .setPayPassword(altered)
                .setUseRedPackage(useRedPackageCheck.isChecked())
                .build();
        // Launches payment directly rather than through payClickListener, so the listener only
        // ever sees non-credit payments.
        Skip.startPay((Activity) context, payParameter);
        dismiss();
        // Finishes the Activity hosting this dialog whenever any GenerateOrderActivity instance is
        // open.
        if (App.getInstance().hasActivityOfClass(GenerateOrderActivity.class)) {
            //如果是从创建订单直接过来的，要把创建订单的page关掉
            ((Activity) context).finish();
        }
    }

    @Override
    public void onInputLengthChanged(int inputLength) {

    }

    /**
     * Shows the discount and the payable price: with the box checked and a non-zero amount, total
     * minus amount, e.g. 120 minus 30 shows 90. Otherwise it shows a zero discount and the full
     * total.
     */
    private void updateRedPackageDisplay() {
        if (useRedPackageCheck.isChecked() && redPackageAmount != null && redPackageAmount.compareTo(BigDecimal.ZERO) != 0) {
            redPackageText.setText(String.format(getContext().getString(R.string.common_money_rmb_negative), redPackageAmount));
            priceText.setText(String.format(getContext().getString(R.string.common_price_with_sign), totalPrice.subtract(redPackageAmount)));
        } else {
            redPackageText.setText(String.format(getContext().getString(R.string.common_money_rmb_negative), 0.00d));
            priceText.setText(String.format(getContext().getString(R.string.common_price_with_sign), totalPrice.subtract(BigDecimal.ZERO)));
        }
    }

    private void loadUserBalance() {
        // Fetches the account and uses its balance as the red package amount; errors go to
        // RemoteError.showError and leave redPackageAmount null.
        balanceDisposable = DataManager.getInstance().getUserAccount().subscribe(new Consumer<UserAccount>() {
            @Override
            public void accept(UserAccount userAccount) {
                updateBalance(userAccount);
            }

            private void updateBalance(UserAccount userAccount) {
                redPackageAmount = userAccount.getBalance();
                // A zero balance hides the red package row. A balance equal to or above the total
                // is capped 0.01 below the total, so at least a cent stays payable; e.g. total 50
                // with balance 80 is capped just under 50.
                if (redPackageAmount.floatValue() == 0) {
                    redPackageLine.setVisibility(View.GONE);
                } else if (totalPrice.compareTo(redPackageAmount) == 0) {
                    redPackageAmount = redPackageAmount.subtract(new BigDecimal(0.01));
                } else if (totalPrice.compareTo(redPackageAmount) < 0) {
                    redPackageAmount = totalPrice.subtract(new BigDecimal(0.01));
                }
                updateRedPackageDisplay();
                redPackageAmountText.setText(String.format(getContext().getString(R.string.pay_red_package_holder), redPackageAmount));
                if (CoreData.getUserInfo().getRestLine().compareTo(totalPrice.subtract(redPackageAmount)) > 0 && !ChannelUtils.hideCredit) {    //额度足够时，默认选择信用额度支付
                    creditPayTick.setVisibility(View.VISIBLE);
                    alipayTick.setVisibility(View.GONE);
                    wechatPayTick.setVisibility(View.GONE);
                    payChannel = "creditPay";
                    payWayText.setText(R.string.pay_credit_pay);
                    creditPayText.setTextColor(0xFF333333);
                    creditPayLayout.setClickable(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                RemoteError.showError(throwable);
            }
        });
    }
}

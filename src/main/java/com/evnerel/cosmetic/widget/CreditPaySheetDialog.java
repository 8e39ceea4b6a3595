/*
 * Bottom sheet that shows an order's price and description, then collects a payment password for
 * credit payment. The constructor inflates a main panel and a password panel and attaches only the
 * main panel to one container; clicks swap the two in place. Callers must call setOrderInfo before
 * showing, since onShow throws when the order serial is empty. When the password input reports
 * completion, the password is MD5-hashed and passed with the order fields to Skip.startPay under
 * the creditPay channel and pay type 01, and the sheet closes.
 */
package com.evnerel.cosmetic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.evnerel.cosmetic.view.PayPasswordInputView;

import java.math.BigDecimal;
import java.util.Objects;

public class CreditPaySheetDialog extends BottomSheetDialog implements View.OnClickListener,
        DialogInterface.OnShowListener, PayPasswordInputView.InputCompleteListener {

    private Context mActivityContext;
    private LinearLayout llContainer;
    private TextView tvPrice,
            tvOrderDesc;
    private View vMainView,
            vPwdInputView;

    private String mOrderSn, mOrderDesc;
    private int mOrderId;
    private BigDecimal mOrderPrice;
    private PayPasswordInputView vPasswordInputView;

    public CreditPaySheetDialog(@NonNull Context context) {
        super(context);

        // Required because onInputComplete casts this context to Activity to start payment; a
        // non-activity context is rejected at construction instead.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be activity context");
        }

        mActivityContext = context;

        setContentView(R.layout.dialog_credit_pay);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);

        llContainer = findViewById(R.id.ll_credit_pay_container);

        // Both panels are inflated once with attachToRoot false, so they can be added to and
        // removed from the container repeatedly without reinflating.
        vMainView = LayoutInflater.from(mActivityContext).inflate(R.layout.layout_credit_pay_main, llContainer, false);
        vPwdInputView = LayoutInflater.from(mActivityContext).inflate(R.layout.layout_pay_password_input, llContainer, false);

        llContainer.addView(vMainView);

        tvOrderDesc = vMainView.findViewById(R.id.tv_credit_pay_order_desc);
        tvPrice = vMainView.findViewById(R.id.tv_credit_pay_price);

        vPasswordInputView = vPwdInputView.findViewById(R.id.view_pay_password_input);
        vPasswordInputView.setInputCompleteListener(this);

        // requireNonNull makes a missing close or pay view fail at construction rather than at a
        // later click.
        Objects.<View>requireNonNull(vMainView.findViewById(R.id.iv_credit_pay_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(vMainView.findViewById(R.id.btn_credit_pay_right_now)).setOnClickListener(this);
        Objects.<View>requireNonNull(vPwdInputView.findViewById(R.id.iv_pay_password_close)).setOnClickListener(this);
    }

    public void setOrderInfo(String orderSn, int orderId, BigDecimal orderPrice, String orderDesc) {
        mOrderSn = orderSn;
        mOrderId = orderId;
        mOrderPrice = orderPrice;
        mOrderDesc = orderDesc;

        tvPrice.setText(String.format(getContext().getString(R.string.common_price_with_sign), mOrderPrice));
        tvOrderDesc.setText(mOrderDesc);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Only the order serial is checked; order id, price and description may still be unset.
        if (TextUtils.isEmpty(mOrderSn)) {
            throw new IllegalArgumentException("Please set order info before show this dialog");
        }

        BottomSheetDialog d = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = d.findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Forces the sheet fully expanded so the whole panel shows instead of the peek height.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // 关闭弹窗
            case R.id.iv_credit_pay_close:
                dismiss();
                break;

            // 立即支付
            case R.id.btn_credit_pay_right_now:
                // Swaps panels in the same container, then focuses the password field so typing
                // can begin at once.
                llContainer.removeView(vMainView);
                llContainer.addView(vPwdInputView);

                vPasswordInputView.requestInputFocus();
                break;

            // 关闭密码输入
            case R.id.iv_pay_password_close:
                llContainer.removeView(vPwdInputView);
                llContainer.addView(vMainView);

                // Clearing here means the password panel starts empty the next time pay is
                // pressed.
                vPasswordInputView.clearInput();
                break;

            default:
                break;
        }
    }

    @Override
    public void onInputComplete() {
        // The typed password is hashed before it leaves the dialog; only the MD5 string goes into
        // PayParameter.
        String pwd = EncryptUtils.encryptMD5ToString(vPasswordInputView.getEditContent());
        Skip.startPay((Activity) mActivityContext, new PayParameter.Builder().setPayChannel("creditPay")
                .setPayType("01").setTradeNo(mOrderSn).setOrderId(mOrderId).setTradeDesc(mOrderDesc)
                .setPayPassword(pwd).build());
        dismiss();
    }

    /**
     * Length changes need no handling; only completion triggers payment.
     */
    @Override
    public void onInputLengthChanged(int length) {

    }
}

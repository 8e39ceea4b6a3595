/*
 * Bottom sheet that confirms an order payment and lets the user pick the alipay or wechatPay
 * channel before paying. A main panel with price, description and chosen pay way, and a selection
 * panel, are inflated once and swapped inside one root layout, with the title switched to match.
 * setOrderInfo must be called with a non-empty trade number and a pay type from 01 to 05 before
 * showing, or onShow throws. Pressing pay dismisses the sheet and, if a listener is set, hands it
 * a PayParameter built from the stored order fields and the current channel.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.PayParameter;

import java.math.BigDecimal;
import java.util.Objects;

public class PayConfirmSheetDialog extends BottomSheetDialog implements View.OnClickListener,
        DialogInterface.OnShowListener {

    private LinearLayout llPayConfirmRoot;

    private View vMainView,
            vSelectView;

    private TextView tvTitle,
            tvPrice,
            tvOrderDesc,
            tvPayWay;

    private ImageView ivAlipayTick,
            ivWechatPayTick;

    /**
     * The channel defaults to alipay, so paying without opening the selection panel uses that
     * channel.
     */
    private String mPayType, mTradeNo, mOrderDesc, mPayChannel = "alipay";
    private int mOrderId;

    /**
     * Optional; when null, pressing pay only dismisses the sheet.
     */
    private OnPayClickListener mPayClickListener;

    public PayConfirmSheetDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_pay_confirm);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);

        llPayConfirmRoot = findViewById(R.id.ll_pay_confirm_root);
        tvTitle = findViewById(R.id.tv_pay_confirm_title);

        vMainView = LayoutInflater.from(context).inflate(R.layout.layout_pay_confirm_main, llPayConfirmRoot, false);
        vSelectView = LayoutInflater.from(context).inflate(R.layout.layout_pay_confirm_way_select, llPayConfirmRoot, false);

        llPayConfirmRoot.addView(vMainView);

        tvOrderDesc = vMainView.findViewById(R.id.tv_pay_confirm_order_desc);
        tvPrice = vMainView.findViewById(R.id.tv_pay_confirm_price);
        tvPayWay = vMainView.findViewById(R.id.tv_pay_confirm_pay_way);

        ivAlipayTick = vSelectView.findViewById(R.id.iv_pay_select_alipay_tick);
        ivWechatPayTick = vSelectView.findViewById(R.id.iv_pay_select_wechat_pay_tick);

        Objects.<View>requireNonNull(findViewById(R.id.iv_pay_confirm_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(vMainView.findViewById(R.id.btn_pay_confirm_right_now)).setOnClickListener(this);
        Objects.<View>requireNonNull(vMainView.findViewById(R.id.ll_pay_confirm_way_select)).setOnClickListener(this);

        // The selection rows are wired now although their panel is not attached until the pay way
        // row is clicked.
        Objects.<View>requireNonNull(vSelectView.findViewById(R.id.ll_pay_select_alipay)).setOnClickListener(this);
        Objects.<View>requireNonNull(vSelectView.findViewById(R.id.ll_pay_select_wechat_pay)).setOnClickListener(this);
    }

    public void setOrderInfo(String payType, String tradeNo, int orderId, BigDecimal orderPrice, String orderDesc) {
        mPayType = payType;
        mTradeNo = tradeNo;
        mOrderId = orderId;
        mOrderDesc = orderDesc;

        // The price is only displayed, not stored, so it never reaches the PayParameter.
        tvPrice.setText(String.format(getContext().getString(R.string.common_price_with_sign), orderPrice));
        tvOrderDesc.setText(mOrderDesc);
    }

    public void setOnPayClickListener(@Nullable OnPayClickListener listener) {
        mPayClickListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (TextUtils.isEmpty(mTradeNo)) {
            throw new IllegalArgumentException("Please set order info before show this dialog");
        }

        // Accepted pay types are exactly the strings 01 through 05; e.g. 06 or null fails every
        // comparison and throws.
        if (!"01".equals(mPayType) && !"02".equals(mPayType) && !"03".equals(mPayType)
                && !"04".equals(mPayType) && !"05".equals(mPayType)) {
            throw new IllegalArgumentException("Please set correct pay type before show this dialog");
        }

        BottomSheetDialog d = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = d.findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            // 关闭
            case R.id.iv_pay_confirm_close:
                dismiss();
                break;

            // 立即支付
            case R.id.btn_pay_confirm_right_now:
                // Dismissed before the callback, so the listener runs after the sheet has been
                // asked to close.
                dismiss();

                if (mPayClickListener != null) {
                    // Built without a password, unlike the credit flow, and carries the channel
                    // chosen last.
                    mPayClickListener.onPayClick(new PayParameter.Builder()
                            .setPayChannel(mPayChannel)
                            .setPayType(mPayType)
                            .setTradeNo(mTradeNo)
                            .setOrderId(mOrderId)
                            .setTradeDesc(mOrderDesc)
                            .build());
                }
                break;

            // 支付方式选择
            case R.id.ll_pay_confirm_way_select:
                // Swaps only while the main panel is attached, so the selection panel is not added
                // a second time.
                if (vMainView.getParent() != null) {
                    llPayConfirmRoot.removeView(vMainView);
                    llPayConfirmRoot.addView(vSelectView);

                    tvTitle.setText(R.string.pay_way);
                }
                break;

            // 支付方式确认（支付宝）
            case R.id.ll_pay_select_alipay:
                // Records the choice, moves the tick to this row, updates the pay way label on the
                // main panel, then swaps back with the confirm title.
                mPayChannel = "alipay";
                ivAlipayTick.setVisibility(View.VISIBLE);
                ivWechatPayTick.setVisibility(View.GONE);
                tvPayWay.setText(R.string.pay_alipay);

                llPayConfirmRoot.removeView(vSelectView);
                llPayConfirmRoot.addView(vMainView);

                tvTitle.setText(R.string.pay_confirm);
                break;

            // 支付方式确认（微信）
            case R.id.ll_pay_select_wechat_pay:
                // Same steps as the alipay branch with the wechatPay channel; this string is what
                // later reaches PayParameter.
                mPayChannel = "wechatPay";
                ivAlipayTick.setVisibility(View.GONE);
                ivWechatPayTick.setVisibility(View.VISIBLE);
                tvPayWay.setText(R.string.pay_wechat_pay);

                llPayConfirmRoot.removeView(vSelectView);
                llPayConfirmRoot.addView(vMainView);

                tvTitle.setText(R.string.pay_confirm);
                break;

            default:
                break;
        }
    }
}

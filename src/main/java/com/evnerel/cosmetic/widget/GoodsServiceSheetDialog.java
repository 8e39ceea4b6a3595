/*
 * Shows a bottom sheet describing service guarantees that opens fully expanded and closes on a
 * back press, an outside tap or its close icon. The constructor inflates the layout and registers
 * this object as its own show and click listener. It then shows or hides the credit-payment
 * section from the ChannelUtils.hideCredit flag, which is read once at construction.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.utils.ChannelUtils;

import java.util.Objects;

/**
 * 服务保障弹窗
 */
public class GoodsServiceSheetDialog extends BottomSheetDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    public GoodsServiceSheetDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_goods_detail_service);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        ImageView imageView = findViewById(R.id.iv_goods_service_close);
        // The close icon is optional; without it, back presses and outside taps still dismiss the
        // sheet.
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        // In either branch, all four credit-payment views must exist in the layout, or
        // requireNonNull throws a NullPointerException here.
        if (ChannelUtils.hideCredit) { //该渠道不展示信用支付相关说明
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay)).setVisibility(View.GONE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_space)).setVisibility(View.GONE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_content)).setVisibility(View.GONE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_bottom_space)).setVisibility(View.GONE);
        } else {
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay)).setVisibility(View.VISIBLE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_space)).setVisibility(View.VISIBLE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_content)).setVisibility(View.VISIBLE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_bottom_space)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Posting to the sheet's message queue makes the expand run after the current layout
            // pass rather than during the show callback.
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so any click that arrives here
        // dismisses the sheet.
        dismiss();
    }
}

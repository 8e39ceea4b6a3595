/*
 * Standalone bottom sheet that only collects a payment password. Once the input view reports
 * completion, the digits go through EncryptUtils.encryptMD5ToString and are handed to the optional
 * OnPasswordInputListener. The sheet closes after every completion, with or without a listener.
 * The close button and the forgot-password link both dismiss it as well, and the link first opens
 * mobile verification.
 */
package com.evnerel.cosmetic.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.evnerel.cosmetic.view.PayPasswordInputView;

public class PayPasswordInputSheetDialog extends BottomSheetDialog implements DialogInterface.OnShowListener, PayPasswordInputView.InputCompleteListener {

    private PayPasswordInputView passwordInput;

    private OnPasswordInputListener passwordListener;

    public PayPasswordInputSheetDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            // Asks for the soft keyboard to be visible when the window shows, so digits can be
            // typed immediately.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        setContentView(R.layout.layout_pay_password_input);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        passwordInput = findViewById(R.id.view_pay_password_input);
        //noinspection ConstantConditions
        passwordInput.setInputCompleteListener(this);
        //noinspection ConstantConditions
        findViewById(R.id.iv_pay_password_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //noinspection ConstantConditions
        findViewById(R.id.tv_pay_password_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts mobile verification from the top Activity with the stored user's mobile
                // number, then closes the sheet.
                Skip.startVerifyCode(App.getInstance().getTopActivity(), CoreData.getUserInfo().getMobile(), 3);
                dismiss();
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        final FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onInputLengthChanged(int inputLength) {

    }

    @Override
    public void onInputComplete() {
        // Without a listener the input is neither encrypted nor passed on; the sheet still closes.
        if (passwordListener != null) {
            String altered = EncryptUtils.encryptMD5ToString(passwordInput.getEditContent());
            passwordListener.onPasswordEntered(altered);
        }
        dismiss();
    }

    public void setPasswordInputListener(@Nullable OnPasswordInputListener passwordListener) {
        this.passwordListener = passwordListener;
    }
}

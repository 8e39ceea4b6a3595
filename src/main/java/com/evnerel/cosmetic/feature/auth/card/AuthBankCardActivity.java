/*
 * Collects a bank card number, phone number and SMS code for a card holder whose name and ID
 * number arrive as intent extras, and passes them to AuthBankCardPresenter. Every edit in the
 * three input fields re-evaluates whether the submit button is enabled. The send-code button is
 * locked while a request is in flight; the presenter's callback then either starts a countdown on
 * it or unlocks it. The bind outcome goes back to the caller as result code 200 or 202, and the
 * screen then closes.
 */
package com.evnerel.cosmetic.feature.auth.card;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.utils.VerifyCaptchaCountDownUtils;

public class AuthBankCardActivity extends AppBaseActivity implements TextWatcher, View.OnClickListener, AuthBankCardContract.View {
    private AuthBankCardContract.Presenter presenter;
    private EditText etCardNumber;
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    private TextView tvIdNumber;
    private TextView tvSendVerifyCode;
    private TextView tvSubmit;

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.add_bank_card).build();
        presenter = new AuthBankCardPresenter(this);
        etCardNumber = findViewById(R.id.et_card_number);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etVerifyCode = findViewById(R.id.et_verify_code);
        // All three fields share this activity as their watcher, so an edit in any one of them
        // re-checks all three in afterTextChanged.
        etCardNumber.addTextChangedListener(this);
        etPhoneNumber.addTextChangedListener(this);
        etVerifyCode.addTextChangedListener(this);
        tvIdNumber = findViewById(R.id.tv_id_number);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSendVerifyCode = findViewById(R.id.tv_send_verify_code);
        TextView tvCardHolder = findViewById(R.id.tv_card_holder);
        TextView tvIdNumber = findViewById(R.id.tv_id_number);
        Intent intent = getIntent();
        // The "name" and "identity" extras are only displayed here and are not sent with the bind
        // request.
        String name = intent.getStringExtra("name");
        String identity = intent.getStringExtra("identity");
        tvCardHolder.setText(name);
        tvIdNumber.setText(identity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_send_verify_code:
                String phone = etPhoneNumber.getText().toString().trim();
                // The phone number is trimmed before validation. An empty number, or one rejected
                // by CheckUtils.isMobileNumber, shows a format toast and sends nothing.
                if (TextUtils.isEmpty(phone) || !CheckUtils.isMobileNumber(phone)) {
                    SingleToast.showToast(R.string.error_phone_format);
                    return;
                }
                // Locking the button before the request stops repeated sends; onVerifyCodeResult
                // unlocks it again on failure.
                tvSendVerifyCode.setClickable(false);
                presenter.sendVerifyCode(phone);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_card;
    }

    @Override
    public void onVerifyCodeResult(String captcha, boolean success) {
        if (success) {
            // A returned captcha is filled into the code field, which also fires afterTextChanged
            // and may enable submit.
            if (!TextUtils.isEmpty(captcha)) {
                etVerifyCode.setText(captcha);
            }
            VerifyCaptchaCountDownUtils.startCaptchaCountDown(this, tvSendVerifyCode);
        } else {
            SingleToast.showToast("发送验证码失败");
            tvSendVerifyCode.setClickable(true);
        }
    }

    @Override
    public void onBindResult(boolean success) {
        if (success) {
            // 200 reports a bound card and 202 a failed bind; the activity finishes in both cases.
            setResult(200);
            finish();
        } else {
            setResult(202);
            finish();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The checks use raw lengths, not trimmed text. A card field holding only spaces counts as
        // entered and enables submit, and submit() then rejects it after trimming.
        boolean cardNumberEntered = etCardNumber.getText().length() > 0;
        boolean phoneNumberEntered = etPhoneNumber.getText().length() > 0;
        boolean verifyCodeEntered = etVerifyCode.getText().length() > 0;
        setSubmitButtonState(cardNumberEntered && phoneNumberEntered && verifyCodeEntered);
    }

    private void setSubmitButtonState(boolean enabled) {
        if (enabled) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }

    /**
     * Re-checks the trimmed values because the button state is based on untrimmed lengths; a blank
     * field shows a toast instead of calling the presenter.
     */
    private void submit() {
        String cardNumber = etCardNumber.getText().toString().trim();
        String phone = etPhoneNumber.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();
        if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode)) {
            presenter.verifyAndBind(cardNumber, phone, verifyCode);
        } else {
            SingleToast.showToast(R.string.common_input_complete_info);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

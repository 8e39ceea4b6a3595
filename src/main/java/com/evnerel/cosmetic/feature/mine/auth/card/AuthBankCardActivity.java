/*
 * Screen for binding a bank card. It shows the holder's name and ID number from the Intent extras
 * "name" and "identity", collects card number, phone and verification code, and passes requests to
 * AuthBankCardPresenter. The presenter answers through getCaptcha and submitResult. The send-code
 * button stays unclickable while a captcha request is pending. The submit button is enabled only
 * while all three input fields hold text.
 */
package com.evnerel.cosmetic.feature.mine.auth.card;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.VerifyCaptchaCountDownUtils;

public class AuthBankCardActivity extends BaseActivityT implements View.OnClickListener, AuthBankCardContract.View, TextWatcher {

    /**
     * Created in initModel with this activity passed as its LifeCycle; all network requests go
     * through it.
     */
    private AuthBankCardContract.Presenter presenter;
    private ToolbarBuilder.ActivityToolbar toolbar;
    private EditText etCardNumber;
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    /**
     * Shows the captcha string returned by the server, filled in by getCaptcha.
     */
    private TextView debug_captcha;
    private TextView tvSubmit;
    private TextView tvIdNumber;
    private TextView tvSendVerifyCode;//发送验证码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_card;
    }

    @Override
    protected void initView(View mRootView) {
        etCardNumber = (EditText) mRootView.findViewById(R.id.et_card_number);
        etPhoneNumber = (EditText) mRootView.findViewById(R.id.et_phone_number);
        etVerifyCode = (EditText) mRootView.findViewById(R.id.et_verify_code);
        // One watcher serves all three fields, and afterTextChanged re-checks every field
        // whichever one changed.
        etCardNumber.addTextChangedListener(this);
        etPhoneNumber.addTextChangedListener(this);
        etVerifyCode.addTextChangedListener(this);

        tvIdNumber = (TextView) mRootView.findViewById(R.id.tv_id_number);
        tvSubmit = (TextView) mRootView.findViewById(R.id.tv_submit);
        tvSendVerifyCode = (TextView) mRootView.findViewById(R.id.tv_send_verify_code);
        debug_captcha = (TextView) mRootView.findViewById(R.id.debug_captcha);

        TextView tvCardHolder = (TextView) mRootView.findViewById(R.id.tv_card_holder);
        TextView tvIdentityCard = (TextView) mRootView.findViewById(R.id.tv_id_number);
        // Holder name and identity number come only from Intent extras. A missing extra yields
        // null, which setText shows as empty text.
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String identity = intent.getStringExtra("identity");
        tvCardHolder.setText(name);
        tvIdentityCard.setText(identity);
    }

    @Override
    protected void initModel() {
        toolbar = ToolbarBuilder.create(this)
                .initToolbar(R.string.add_bank_card)
                .build();

        presenter = new AuthBankCardPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_send_verify_code:
                // The phone must be non-empty and pass CheckUtils.isMobileNumber before any
                // request. Otherwise a format toast is shown and the button stays clickable.
                String phone = etPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || !CheckUtils.isMobileNumber(phone)) {
                    showToast(R.string.error_phone_format);
                    return;
                }
                // Blocks repeat taps until getCaptcha either starts the countdown or makes the
                // button clickable again.
                tvSendVerifyCode.setClickable(false);
                presenter.sendCaptcha(phone);
                break;
            default:
                break;
        }
    }

    @Override
    public void getCaptcha(String captcha) {
        // The presenter passes null on a network error, so a null or empty captcha counts as
        // failure and only restores clickability. A non-empty value is displayed, and the
        // countdown helper takes over the button.
        if (!TextUtils.isEmpty(captcha)) {
            // 显示验证码并开始倒计时
            debug_captcha.setText(captcha);
            VerifyCaptchaCountDownUtils.countDownView(this, tvSendVerifyCode);
        } else {
            tvSendVerifyCode.setClickable(true);
        }
    }

    @Override
    public void submitResult(boolean result) {
        if (result) {
            // Only success is reported back: result code 200 is set for the caller and the screen
            // closes. On failure the screen stays open for a retry, with errors already shown
            // through the presenter.
            setResult(200);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // These are raw lengths, not trimmed, so a field holding only spaces still enables submit.
        boolean cardNumber = etCardNumber.getText().length() > 0;
        boolean phoneNumber = etPhoneNumber.getText().length() > 0;
        boolean verifyCode = etVerifyCode.getText().length() > 0;
        if (cardNumber && phoneNumber && verifyCode) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }

    private void submit() {
        String cardNumber = etCardNumber.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();

        // This check repeats after trimming because the button state uses untrimmed text. For
        // example, a code of "  " passes afterTextChanged but is empty here, so a toast is shown.
        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.common_input_complete_info);
            return;
        }

        // The presenter verifies the code before binding the card.
        presenter.submit(cardNumber, phoneNumber, verifyCode);
    }
}

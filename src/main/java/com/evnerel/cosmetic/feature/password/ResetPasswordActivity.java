/*
 * Screen for setting a new login password after phone verification; the phone number and
 * verification code come from the launching Intent. An eye icon toggles between masked and plain
 * text, and the confirm button is enabled once the field holds at least six characters. On confirm
 * the trimmed password is format-checked, then sent with the phone and code to
 * SetPasswordPresenter, whose success callback opens the main screen.
 */
package com.evnerel.cosmetic.feature.password;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivity;
import com.evnerel.cosmetic.utils.CheckUtils;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, SetPasswordContract.View {

    private EditText etPassword;
    private ImageView ivEye;
    private Button btnConfirmAndLogin;

    private SetPasswordContract.Presenter mSetPasswordPresenter;

    /**
     * Phone number and verification code from the Intent extras; they are passed straight to the
     * presenter on confirm.
     */
    private String mPhoneNum;
    private String mVerifyCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        initView();

        mSetPasswordPresenter = new SetPasswordPresenter(this);

        // Read after the presenter is built; a missing extra leaves the field null.
        mPhoneNum = getIntent().getStringExtra("phoneNumber");
        mVerifyCode = getIntent().getStringExtra("verifyCode");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_reset_pwd_eye:
                // Only an exact TYPE_CLASS_TEXT value counts as visible, so this branch masks the
                // text and any other type makes it plain.
                if(etPassword.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    ivEye.setImageResource(R.drawable.iv_pwd_hide);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    ivEye.setImageResource(R.drawable.iv_pwd_show);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                // Changing the input type can move the caret, so it is put back at the end of the
                // current text.
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.btn_reset_pwd_confirm:
                // Trimmed before validation, so leading or trailing spaces never reach the
                // presenter.
                String password = etPassword.getText().toString().trim();
                if(CheckUtils.isLoginPasswordValid(password)) {
                    mSetPasswordPresenter.resetLoginPassword(mPhoneNum, password, mVerifyCode);
                } else {
                    showToast(R.string.error_password_format);
                }
                break;
        }
    }

    @Override
    public void onSetPasswordSuccess() {
        Skip.toMain(this);
    }

    private void initView() {
        etPassword = (EditText) findViewById(R.id.et_reset_pwd_pwd);
        ivEye = (ImageView) findViewById(R.id.iv_reset_pwd_eye);
        btnConfirmAndLogin = (Button) findViewById(R.id.btn_reset_pwd_confirm);

        // The title bar is set up with an empty title.
        initTitleBar("");

        initListener();
    }

    private void initListener() {
        ivEye.setOnClickListener(this);
        btnConfirmAndLogin.setOnClickListener(this);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw length, spaces included, e.g. "  abcd" enables the button even
                // though its trimmed value has only four characters.
                btnConfirmAndLogin.setEnabled(s.length() >= 6);
            }
        });
    }
}

/*
 * A phone-and-password login screen. The login button is enabled only while both fields hold text.
 * On click, the phone is validated first and then the password, and only when both pass is
 * LoginPresenter.loginByPassword called. That presenter calls onLoginSuccess, which restarts the
 * main screen in a cleared task. The forgot-password link needs an 11-character phone that
 * CheckUtils accepts before it opens the verify-code flow with mode 2.
 */
package com.evnerel.cosmetic.feature.account.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;

public class AccountLoginActivity extends AppBaseActivity implements View.OnClickListener, LoginContract.View {

    private EditText phoneInput;
    private EditText passwordInput;
    private ImageView eyeIcon;
    private TextView forgetPwdText;
    private TextView protocolText;
    private Button loginButton;

    /**
     * Created in initView(View) after the views are bound, with this activity passed as the
     * presenter's lifecycle and view.
     */
    private LoginContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void initView(View view) {
        // Calls the private no-argument overload, not this method, so views are looked up and
        // listeners attached before the presenter exists.
        initView();
        presenter = new LoginPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_login_eye:
                // The toggle keys only on the current input type being 1. Any other type,
                // including whatever the layout sets at first, switches to 1 with the show icon,
                // and 1 switches to 129 with the hide icon.
                if (passwordInput.getInputType() == 1) {
                    eyeIcon.setImageResource(R.drawable.iv_pwd_hide);
                    passwordInput.setInputType(129);
                } else {
                    eyeIcon.setImageResource(R.drawable.iv_pwd_show);
                    passwordInput.setInputType(1);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // typed text.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.tv_account_login_forget_pwd:
                // The length check comes before the format check so each case gets its own
                // message. For example, "1380013" (7 characters) shows the please-input-phone
                // toast, while 11 characters that CheckUtils rejects show the format error.
                if (isPhoneComplete()) {
                    String phone = phoneInput.getText().toString().trim();
                    if (CheckUtils.isMobileNumber(phone)) {
                        Skip.startVerifyCode(this, phone, 2);
                    } else {
                        SingleToast.showToast(R.string.error_phone_format);
                    }
                } else {
                    SingleToast.showToast(R.string.account_login_please_input_phone);
                }
                break;
            case R.id.tv_account_login_protocol:
                Skip.startWeb(
                        this, R.string.user_protocol,
                        "http://docs.example/protocol/html/user_service_agreement.html"
                );
                break;
            case R.id.btn_account_login_login:
                // Both values are trimmed before validation. The phone is checked before the
                // password, so at most one error toast appears per click.
                String password = passwordInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                if (CheckUtils.isMobileNumber(phone)) {
                    if (CheckUtils.isLoginPasswordValid(password)) {
                        presenter.loginByPassword(phone, password);
                    } else {
                        SingleToast.showToast(R.string.error_password_format);
                    }
                } else {
                    SingleToast.showToast(R.string.error_phone_format);
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess(boolean isPasswordEmpty) {
        // The isPasswordEmpty flag is ignored here; any success goes straight to the main screen
        // and clears the task.
        Skip.startMainClearTask(this);
    }

    private void initView() {
        phoneInput = findViewById(R.id.et_account_login_phone);
        passwordInput = findViewById(R.id.et_account_login_pwd);
        eyeIcon = findViewById(R.id.iv_account_login_eye);
        forgetPwdText = findViewById(R.id.tv_account_login_forget_pwd);
        protocolText = findViewById(R.id.tv_account_login_protocol);
        loginButton = findViewById(R.id.btn_account_login_login);
        ToolbarBuilder.create(this).setTitleWithBack(0, true).build();
        setListeners();
    }

    private void setListeners() {
        eyeIcon.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers compute the same condition, each reading the other field, so
                // typing in either field updates the button. Whitespace counts as text here even
                // though the click handler trims it.
                loginButton.setEnabled(s.length() > 0 && passwordInput.getText().length() > 0);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(s.length() > 0 && phoneInput.getText().length() > 0);
            }
        });
    }

    /**
     * Counts the raw, untrimmed characters, so a number with a trailing space is 12 long and is
     * treated as incomplete.
     */
    private boolean isPhoneComplete() {
        return phoneInput.getText().length() == 11;
    }


    @Override
    public void onLoginError(boolean isCodeError) {

    }
}

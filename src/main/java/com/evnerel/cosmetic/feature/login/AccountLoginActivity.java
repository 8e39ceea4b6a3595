/*
 * Phone-and-password login screen. onCreate sets the layout, binds views and listeners, then
 * creates a LoginPresenter with this activity as its view. Text watchers keep the login button
 * enabled only while both fields are non-empty. Clicks toggle password visibility, start the
 * forgot-password code flow, open the user agreement page, or validate input and call
 * passwordLogin. A successful login opens the main screen.
 */
package com.evnerel.cosmetic.feature.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivity;
import com.evnerel.cosmetic.utils.CheckUtils;

/**
 * 账号登录页
 */

public class AccountLoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {

	private LoginContract.Presenter mLoginPresenter;

	private EditText etPhone;
	private EditText etPassword;
	private ImageView ivEye;
	private TextView tvForgetPassword;
	private TextView tvProtocol;
	private Button btnLogin;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login);

		initView();
		mLoginPresenter = new LoginPresenter(this);
	}

	private void initView() {
		etPhone = findViewById(R.id.et_account_login_phone);
		etPassword = findViewById(R.id.et_account_login_pwd);
		ivEye = findViewById(R.id.iv_account_login_eye);
		tvForgetPassword = findViewById(R.id.tv_account_login_forget_pwd);
		tvProtocol = findViewById(R.id.tv_account_login_protocol);
		btnLogin = findViewById(R.id.btn_account_login_login);
		initTitleBar(false);
		initListener();
	}

	private void initListener() {
		ivEye.setOnClickListener(this);
		tvForgetPassword.setOnClickListener(this);
		tvProtocol.setOnClickListener(this);
		btnLogin.setOnClickListener(this);

		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int size = s.length();
				// Runs after every edit. For example, a typed phone with an empty password leaves
				// the button disabled, and one password character then enables it.
				btnLogin.setEnabled(size > 0 && etPassword.getText().length() > 0);
			}
		});

		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int size = s.length();
				// Mirror of the phone watcher, checking this field's length against the phone
				// field.
				btnLogin.setEnabled(size > 0 && etPhone.getText().length() > 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_account_login_eye:    // 显示隐藏密码按钮
				// Only an input type exactly equal to plain text counts as visible. Any other
				// value switches to plain text on the next tap.
				if (etPassword.getInputType() == InputType.TYPE_CLASS_TEXT) {
					ivEye.setImageResource(R.drawable.iv_pwd_hide);
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					ivEye.setImageResource(R.drawable.iv_pwd_show);
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				// Puts the cursor back at the end of the text after the input type changes.
				etPassword.setSelection(etPassword.getText().length());
				break;

			case R.id.tv_account_login_forget_pwd: // 忘记密码
				// checkPhone measures the untrimmed text, while the format check uses the trimmed
				// value. A wrong length shows the please-input-phone toast, and a bad format shows
				// the format-error toast.
				if (checkPhone()) {
					String phone = etPhone.getText().toString().trim();
					if (CheckUtils.isMobileNumber(phone)) {
						// Opens the verify-code screen with 2, where LoginActivity passes 1.
						Skip.toVerifyCode(this, phone, 2);
					} else {
						showToast(R.string.error_phone_format);
					}
				} else {
					showToast(R.string.account_login_please_input_phone);
				}

				break;

			case R.id.tv_account_login_protocol:   // 用户协议
				Skip.toWebView(this, R.string.user_protocol,
						"http://files.example/protocol/html/user_protocol.html");
				break;

			case R.id.btn_account_login_login:    // 登录按钮
				String phone = etPhone.getText().toString().trim();
				String password = etPassword.getText().toString().trim();
				// Both values are trimmed first. The phone is checked before the password, so if
				// both are invalid only the phone format toast appears.
				if (CheckUtils.isMobileNumber(phone)) {
					if (CheckUtils.isLoginPasswordValid(password)) {
						mLoginPresenter.passwordLogin(phone, password);
					} else {
						showToast(R.string.error_password_format);
					}
				} else {
					showToast(R.string.error_phone_format);
				}
				break;

			default:
				break;
		}
	}

	private boolean checkPhone() {
		// Counts spaces too: an 11-digit entry with a trailing space has length 12 and returns
		// false.
		return etPhone.getText().length() == 11;
	}

	/* -------- LoginContract.View实现 -------- */
	@Override
	public void onLoginSuccess(boolean passwordEmpty) {
		// The passwordEmpty flag is ignored; any successful login goes straight to the main
		// screen.
		Skip.toMain(this);
	}

	@Override
	public void onLoginFailed() {

	}
}

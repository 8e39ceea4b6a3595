/*
 * First login step, built on BaseActivityT's initView, initModel and getLayoutId hooks. The user
 * enters a phone number, and Next opens the verify-code screen with 1. The toolbar's cancel item
 * returns to the main screen, and text links open account login and the user agreement page.
 */
package com.evnerel.cosmetic.feature.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.utils.CheckUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivityT implements View.OnClickListener {

	private EditText etPhone;
	private Button btnNext;
	private TextView tvAccountLogin;
	private TextView tvProtocol;

	private ImageView ivQQ;
	private ImageView ivWeChat;
	private ImageView ivWeiBo;

	@Override
	protected void initView(View v) {
		etPhone = findViewById(R.id.et_login_phone);
		btnNext = findViewById(R.id.btn_login_next);
		tvAccountLogin = findViewById(R.id.tv_login_account_login);
		tvProtocol = findViewById(R.id.tv_login_protocol);
		ivQQ = findViewById(R.id.iv_login_qq);
		ivWeChat = findViewById(R.id.iv_login_wechat);
		ivWeiBo = findViewById(R.id.iv_login_weibo);
		initListener();
	}

	@Override
	protected void initModel() {
		// Only the middle toolbar argument gets an item, the cancel action; the other two are
		// null.
		ToolbarBuilder.create(this)
				.initToolbar(null,
				new ToolbarBuilder.ToolbarItem(R.string.login_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Skip.toMain(LoginActivity.this);
					}
				}), null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	private void initListener() {
		btnNext.setOnClickListener(this);
		tvAccountLogin.setOnClickListener(this);
		tvProtocol.setOnClickListener(this);
		ivQQ.setOnClickListener(this);
		ivWeChat.setOnClickListener(this);
		ivWeiBo.setOnClickListener(this);
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String phone = s.toString().trim();
				// The raw length must be exactly 11 and the trimmed text must pass
				// CheckUtils.isMobileNumber, so Next is enabled only for a number that passes both
				// checks.
				btnNext.setEnabled(s.length() == 11 && CheckUtils.isMobileNumber(phone));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login_next:
				// Reads the trimmed phone again at click time and passes 1; AccountLoginActivity
				// passes 2 for its forgot-password flow.
				Skip.toVerifyCode(this, etPhone.getText().toString().trim(), 1);
				break;
			case R.id.tv_login_account_login:    // 帐号登录
				Skip.toAccountLogin(this);
				break;

			case R.id.tv_login_protocol:    // 用户协议
				Skip.toWebView(this, R.string.user_protocol,
						"http://files.example/protocol/html/user_protocol.html");
				break;

			default:
				break;
		}
	}
}

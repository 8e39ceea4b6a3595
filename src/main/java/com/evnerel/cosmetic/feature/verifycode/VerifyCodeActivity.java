/*
 * Code entry screen with three modes taken from the verifyCodeType extra. Mode 1 logs in with the
 * code through LoginPresenter. Modes 2 and 3 check the code through VerifyCodePresenter and go to
 * password reset or pay-password reset. On start it reads the extras, binds views and listeners,
 * creates both presenters, then clicks the countdown text itself to request the first code. The
 * presenter drives the countdown text, and onCountdownEnd makes it clickable again for resending.
 */
package com.evnerel.cosmetic.feature.verifycode;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.feature.account.login.LoginContract;
import com.evnerel.cosmetic.feature.account.login.LoginPresenter;
import com.evnerel.cosmetic.view.VerifyCodeInputView;

public class VerifyCodeActivity extends AppBaseActivity implements View.OnClickListener, LoginContract.View, VerifyCodeContract.View {
    private Button loginButton;
    private TextView countDownView;
    private VerifyCodeInputView codeInputView;
    private TextView protocolView;

    private String phoneNumber;
    private int verifyCodeType;

    private VerifyCodeContract.Presenter verifyCodePresenter;
    private LoginContract.Presenter loginPresenter;

    @Override
    protected void initView(View rootView) {
        initData();
        initView();

        // Modes 1 and 2 pass through, and any other value becomes 3.
        if (verifyCodeType == 1) {
            verifyCodePresenter = new VerifyCodePresenter(this, 1);
        } else if (verifyCodeType == 2) {
            verifyCodePresenter = new VerifyCodePresenter(this, 2);
        } else {
            verifyCodePresenter = new VerifyCodePresenter(this, 3);
        }
        loginPresenter = new LoginPresenter(this);
        // Has to run after bindListeners and presenter creation, because the click handler calls
        // verifyCodePresenter.requestCode.
        countDownView.performClick();
    }

    /**
     * 显示倒计时
     */
    @Override
    public void showCountdown(int countdown) {
        // Called by the presenter's countdown with the remaining count.
        countDownView.setText(String.format(this.getString(R.string.verify_code_reacquire_with_time), countdown));
    }

    /**
     * 倒计时结束
     */
    @Override
    public void onCountdownEnd() {
        // Restores the resend text that onClick disabled and greyed.
        countDownView.setClickable(true);
        countDownView.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        countDownView.setText(R.string.verify_code_reacquire);
    }

    /**
     * 校验验证码
     */
    @Override
    public void onCodeVerified() {
        // Mode 3, or any other value, goes to pay-password reset with the entered code.
        if (verifyCodeType == 2) {
            Skip.startResetPassword(this, phoneNumber, codeInputView.getEditContent());
        } else {
            Skip.startResetPayPassword(this, phoneNumber,codeInputView.getEditContent());
        }
    }

    @Override
    public void onLoginSuccess(boolean status) {
        // true opens set-password; false opens main with the task cleared.
        if (status) {
            Skip.startSetPassword(this);
        } else {
            Skip.startMainClearTask(this);
        }
    }

    @Override
    public void onLoginError(boolean status) {
    }


    /**
     * 初始化界面
     */
    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.tv_verify_code_title);
        TextView phoneNumberView = (TextView) findViewById(R.id.tv_verify_code_phone_num);
        LinearLayout protocolLayout = (LinearLayout) findViewById(R.id.ll_verify_code_protocol);
        codeInputView = (VerifyCodeInputView) findViewById(R.id.view_verify_code_input);
        countDownView = (TextView) findViewById(R.id.tv_verify_code_count_down);
        protocolView = (TextView) findViewById(R.id.tv_verify_code_protocol);
        loginButton = (Button) findViewById(R.id.btn_verify_code_login);
        // set view data
        phoneNumberView.setText(String.format(getString(R.string.verify_code_has_send_to), phoneNumber));

        // Only mode 1 keeps the protocol link and the login label; the other modes show "next"
        // instead.
        if (verifyCodeType == 1) {
            titleView.setText(R.string.verify_code_title_sms);
            loginButton.setText(R.string.verify_code_login);
        } else {
            titleView.setText(R.string.verify_code_title_pwd);
            loginButton.setText(R.string.verify_code_next);
            protocolLayout.setVisibility(View.GONE);
        }

        ToolbarBuilder.create(this)
                .setTitleRes(0)
                .build();

        bindListeners();
    }

    private void bindListeners() {
        countDownView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Enables the button at 6 or more characters and disables it below that; input completion
        // also enables it.
        codeInputView.setInputCompleteListener(new VerifyCodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                loginButton.setEnabled(true);
            }

            @Override
            public void onInputLengthChanged(int editNum) {
                if (editNum < 6)
                    loginButton.setEnabled(false);
                else
                    loginButton.setEnabled(true);
            }
        });
    }

    /**
     * 解析传过来的数据
     */
    private void initData() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // A missing extra gives mode 1, SMS login.
        verifyCodeType = getIntent().getIntExtra("verifyCodeType", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verify_code_count_down:
                // Stays unclickable until onCountdownEnd. In modes 2 and 3 the presenter may
                // return without sending while a countdown is already running.
                countDownView.setClickable(false);
                countDownView.setTextColor(ContextCompat.getColor(VerifyCodeActivity.this, R.color.black_66));
                verifyCodePresenter.requestCode(phoneNumber);
                break;
            case R.id.tv_verify_code_protocol:
                Skip.startWeb(this, R.string.user_protocol, "http://cloud.example/protocol/html/user-service-agreement.html");
                break;
            case R.id.btn_verify_code_login:
                // Mode 1 logs in, and every other mode only checks the code.
                if (verifyCodeType == 1) {
                    // 登陆
                    loginPresenter.loginByCode(phoneNumber, codeInputView.getEditContent());
                } else if (verifyCodeType == 2) {
                    // 校验验证码
                    verifyCodePresenter.verifyCode(phoneNumber, codeInputView.getEditContent());
                } else {
                    // 校验验证码
                    verifyCodePresenter.verifyCode(phoneNumber, codeInputView.getEditContent());
                }
                break;
            default:
                break;
        }
    }
}

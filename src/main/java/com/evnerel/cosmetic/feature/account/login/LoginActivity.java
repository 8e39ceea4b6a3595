/*
 * The phone-number entry screen for code-based login. Next is enabled only when the text is
 * exactly 11 characters and CheckUtils accepts the trimmed phone; tapping it opens the verify-code
 * screen with mode 1. Other taps open the account-login screen, the user agreement page or WeChat
 * login through ThirdLoginUtils. Both back and the toolbar's cancel item return to the main
 * screen, reusing a running MainActivity when one exists, and then finish this screen.
 */
package com.evnerel.cosmetic.feature.account.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.ThirdLoginUtils;

public class LoginActivity extends AppBaseActivity implements View.OnClickListener, LoginContract.View {

    private EditText phoneInput;
    private Button nextButton;
    private ThirdLoginUtils thirdLoginUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this)
                .setItems(
                        null,
                        new TextItem(R.string.login_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        }).setTextSize2(14),
                        null
                ).build();
        thirdLoginUtils = new ThirdLoginUtils(this);
        phoneInput = findViewById(R.id.et_login_phone);
        nextButton = findViewById(R.id.btn_login_next);
        setListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_next:
                String phone = phoneInput.getText().toString().trim();
                // No validation here, because the watcher keeps the button disabled unless the
                // phone already passed both checks.
                Skip.startVerifyCode(this, phone, 1);
                break;
            case R.id.tv_login_account_login:
                Skip.startAccountLogin(this);
                break;
            case R.id.tv_login_protocol:
                Skip.startWeb(
                        this, R.string.user_protocol,
                        "http://docs.example/protocol/html/user_service_agreement.html"
                );
                break;
            case R.id.ll_login_wechat:
                thirdLoginUtils.loginWithWechat();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When MainActivity is alive, startMain is called with 1 instead of clearing the task;
        // MainActivity.onNewIntent maps a selection extra of 1 to the first tab. Without a main
        // screen, a cleared task starts a fresh one.
        if (App.getInstance().hasActivityOfClass(MainActivity.class)) {
            Skip.startMain(this, 1);
        } else {
            Skip.startMainClearTask(this);
        }
        // Set after the new activity is started so the slide-down exit animation applies to this
        // switch; finish then removes this screen.
        overridePendingTransition(0, R.anim.activity_down);
        finish();
    }

    @Override
    public void onLoginSuccess(boolean isPasswordEmpty) {
        Skip.startMainClearTask(this);
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                // The length is measured on the untrimmed text but the format check sees the
                // trimmed phone. For example, " 1380013800" is 11 characters long, but CheckUtils
                // receives only the 10 digits.
                nextButton.setEnabled(s.length() == 11 && CheckUtils.isMobileNumber(phone));
            }
        });
    }

    @Override
    public void onLoginError(boolean isCodeError) {

    }
}

/*
 * Screen for choosing a login password, with a title-bar action that skips straight to the main
 * screen. The eye icon toggles between masked and plain input, and confirm is enabled once the
 * trimmed text reaches six characters. A confirmed password that passes CheckUtils validation goes
 * to SetPasswordPresenter.setLoginPassword, and success opens the main screen.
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
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivity;
import com.evnerel.cosmetic.utils.CheckUtils;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, SetPasswordContract.View {

    private EditText etPassword;
    private ImageView ivEye;
    private Button btnConfirm;

    private SetPasswordContract.Presenter mSetPasswordPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        initView();

        mSetPasswordPresenter = new SetPasswordPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_set_pwd_eye:
                // An exact TYPE_CLASS_TEXT value means the text is visible, so it is masked; any
                // other type is switched to plain text.
                if(etPassword.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    ivEye.setImageResource(R.drawable.iv_pwd_hide);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    ivEye.setImageResource(R.drawable.iv_pwd_show);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                // Puts the caret back at the end after the input type change.
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.btn_set_pwd_confirm:
                // Trimmed first, so surrounding whitespace is neither validated nor sent.
                String password = etPassword.getText().toString().trim();
                if(CheckUtils.isLoginPasswordValid(password)) {
                    mSetPasswordPresenter.setLoginPassword(password);
                } else {
                    showToast(R.string.error_password_format);
                }
                break;
            // The title-bar "pass" action leaves without setting a password, the same way a
            // successful set does.
            case R.id.tv_title_bar_right:
                Skip.toMain(this);
                break;
        }
    }

    @Override
    public void onSetPasswordSuccess() {
        Skip.toMain(this);
    }

    @Override
    protected void initTitleBar() {
        // The base title bar is built with false, then the right-hand text view is labelled and
        // routed to this onClick.
        super.initTitleBar(false);
        TextView tvRight = (TextView) findViewById(R.id.tv_title_bar_right);
        tvRight.setText(R.string.title_bar_pass);
        tvRight.setOnClickListener(this);
    }

    private void initView() {
        etPassword = (EditText) findViewById(R.id.et_set_pwd_pwd);
        ivEye = (ImageView) findViewById(R.id.iv_set_pwd_eye);
        btnConfirm = (Button) findViewById(R.id.btn_set_pwd_confirm);

        // Must run after setContentView in onCreate, because it looks up the title-bar view from
        // the inflated layout.
        initTitleBar();

        initListener();
    }

    private void initListener() {
        ivEye.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed length, so six spaces keep the button disabled.
                btnConfirm.setEnabled(s.toString().trim().length() >= 6);
            }
        });
    }
}

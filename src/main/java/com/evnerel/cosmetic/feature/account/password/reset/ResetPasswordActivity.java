/*
 * Screen for setting a new login password after phone verification. It reads the phone number and
 * verify code from its Intent and offers a show/hide toggle on the password field. On confirm it
 * checks the trimmed entry locally, then passes all three values to
 * SetPasswordPresenter.resetPassword. When the presenter calls onPasswordUpdated, it calls
 * Skip.startMainClearTask.
 */
package com.evnerel.cosmetic.feature.account.password.reset;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.feature.account.password.set.SetPasswordContract;
import com.evnerel.cosmetic.feature.account.password.set.SetPasswordPresenter;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;

/**
 * 重设密码
 */
public class ResetPasswordActivity extends AppBaseActivity implements View.OnClickListener, SetPasswordContract.View {

    private EditText passwordEdit;
    private ImageView eyeView;
    private Button confirmButton;

    private SetPasswordContract.Presenter presenter;

    /**
     * Both are filled from Intent extras in initView; if an extra is absent the field stays null
     * and is passed to the presenter as it is.
     */
    private String phoneNumber;
    private String verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView(View view) {
        initView();
        presenter = new SetPasswordPresenter(this);

        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phoneNumber");
        verifyCode = intent.getStringExtra("verifyCode");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reset_pwd_eye: {
                // Input type 1 is replaced by 129, and any other type by 1, with the eye icon
                // changed to match, so each tap flips between the two.
                if (passwordEdit.getInputType() == 1) {
                    eyeView.setImageResource(R.drawable.iv_pwd_hide);
                    passwordEdit.setInputType(129);
                } else {
                    eyeView.setImageResource(R.drawable.iv_pwd_show);
                    passwordEdit.setInputType(1);
                }
                // Puts the cursor back at the end of the text after the input type change, so
                // typing continues where the user left off.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
            break;
            case R.id.btn_reset_pwd_confirm: {
                // Surrounding whitespace is trimmed before validation and sending; if the format
                // check fails, only a toast is shown and no request is made.
                String password = passwordEdit.getText().toString().trim();
                if (CheckUtils.isLoginPasswordValid(password)) {
                    presenter.resetPassword(phoneNumber, password, verifyCode);
                } else {
                    SingleToast.showToast(R.string.error_password_format);
                }
            }
            break;
        }
    }

    @Override
    public void onPasswordUpdated() {
        // The presenter calls this only after both the reset request and the follow-up login have
        // reached onNext.
        Skip.startMainClearTask(this);
    }

    private void initView() {
        passwordEdit=findViewById(R.id.et_reset_pwd_pwd);
        eyeView=findViewById(R.id.iv_reset_pwd_eye);
        confirmButton=findViewById(R.id.btn_reset_pwd_confirm);

        ToolbarBuilder.create(this)
                .setTitleRes(0)
                .build();
        bindListeners();
    }

    private void bindListeners(){
        eyeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts raw characters, spaces included, so six spaces enable the button; the
                // trimmed format check in onClick still decides whether a request is sent.
                int length = editable.length();
                confirmButton.setEnabled(length >= 6);
            }
        });
    }
}

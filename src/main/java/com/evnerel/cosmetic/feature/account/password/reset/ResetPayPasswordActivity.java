/*
 * Screen for resetting the payment password after phone verification, laid out like the login
 * reset screen. It reads the phone number and verify code from its Intent and checks the trimmed
 * entry with CheckUtils.isPayPasswordValid. It then passes the values to
 * SetPasswordPresenter.resetPayPassword. On success it does not go to the main screen; instead it
 * calls App.finishTopActivities with 2.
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
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.account.password.set.SetPasswordContract;
import com.evnerel.cosmetic.feature.account.password.set.SetPasswordPresenter;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;

public class ResetPayPasswordActivity extends AppBaseActivity implements View.OnClickListener, SetPasswordContract.View{

    private EditText passwordEdit;
    private ImageView eyeView;
    private Button confirmButton;

    private SetPasswordContract.Presenter presenter;

    /**
     * Filled from Intent extras in initView; an absent extra leaves the field null, and that null
     * is passed to the presenter.
     */
    private String phoneNumber;
    private String verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pay_password;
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
                // Flips between input types 1 and 129 and swaps the eye icon to match; any type
                // other than 1 is switched to 1.
                if (passwordEdit.getInputType() == 1) {
                    eyeView.setImageResource(R.drawable.iv_pwd_hide);
                    passwordEdit.setInputType(129);
                } else {
                    eyeView.setImageResource(R.drawable.iv_pwd_show);
                    passwordEdit.setInputType(1);
                }
                // Moves the cursor back to the end of the text after the input type change.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
            break;
            case R.id.btn_reset_pwd_confirm: {
                String password = passwordEdit.getText().toString().trim();
                // An entry that fails the pay-password check only shows the format toast; nothing
                // is sent.
                if (CheckUtils.isPayPasswordValid(password)) {
                    presenter.resetPayPassword(phoneNumber, password, verifyCode);
                } else {
                    SingleToast.showToast(R.string.error_pay_password_format);
                }
            }
            break;
        }
    }

    @Override
    public void onPasswordUpdated() {
        // The presenter shows its success toast right after this call returns, so the toast comes
        // after the activities are finished.
        App.getInstance().finishTopActivities(2);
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
                // Uses the untrimmed length, so leading or trailing spaces count toward the six;
                // the trimmed check on confirm still gates the request.
                int length = editable.length();
                confirmButton.setEnabled(length >= 6);
            }
        });
    }
}

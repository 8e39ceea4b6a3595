/*
 * Lets the user set a first payment password or change an existing one, picking the form from a
 * server check that onCreate runs with the type "pay". The presenter's reply reaches
 * passwordEmpty, which records the mode, shows one layout and only then looks up that layout's
 * fields and watchers. onClick toggles password visibility or, for the submit button, validates
 * the stored mode's fields and passes plain text to the presenter. Its success callbacks show the
 * message and leave the screen.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.securitySettings.changePayPassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivity;
import com.evnerel.cosmetic.utils.CheckUtils;

public class ChangePayPasswordActivity extends BaseActivity implements View.OnClickListener,ChangePayPasswordContract.View {

    private ChangePayPasswordContract.Presenter mPresenter;
    private LinearLayout lLayoutPwEmpty,lLayoutPwNotEmpty;
    private Button btnUpdatePw;
    private EditText etOldPw,etNewPw,etConfirmNewPw,etPw,etConfirmPw;
    private ImageView ivNewPwEye,ivOldPwEye,ivConfirmNewPwEye,ivPwEye,ivConfirmPwEye;
    /**
     * True when no payment password exists yet; it stays false until passwordEmpty runs and
     * decides which fields the submit branch reads.
     */
    private boolean pwEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_password);

        lLayoutPwEmpty = findViewById(R.id.lLayout_payPasswordEmpty);
        lLayoutPwNotEmpty = findViewById(R.id.lLayout_payPasswordNotEmpty);
        btnUpdatePw = findViewById(R.id.btn_sure_updatePayPassword);

        mPresenter = new ChangePayPasswordPresenter(this);

        // The mode-specific views are found only when this reply arrives in passwordEmpty, so
        // nothing else may touch them before that.
        mPresenter.checkPayPasswordEmpty("pay");
    }

    @Override
    public void passwordEmpty(boolean passwordEmpty) {
        this.pwEmpty = passwordEmpty;
        if (passwordEmpty){
            initTitleBar(R.string.setPayPassword);
            lLayoutPwEmpty.setVisibility(View.VISIBLE);
            initPasswordEmptyView();
        }else{
            initTitleBar(R.string.changePayPassword);
            lLayoutPwNotEmpty.setVisibility(View.VISIBLE);
            initPasswordNotEmptyView();
        }
    }

    private void initPasswordEmptyView() {
        etPw = findViewById(R.id.et_password_payUpdate);
        etConfirmPw = findViewById(R.id.et_confirmPassword_payUpdate);
        ivPwEye = findViewById(R.id.password_eye_updatePay);
        ivConfirmPwEye = findViewById(R.id.confirmPassword_eye_updatePay);
        initPasswordEmptyListener();
    }

    private void initPasswordEmptyListener() {
        // One watcher shared by both set-mode fields recomputes the button state after every edit
        // in either field, so deleting characters can disable it again. Example: " 123456" in the
        // first field trims to six characters, while the confirmation is counted untrimmed, so
        // "12345 " there also enables the button.
        TextWatcher pwWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnUpdatePw.setEnabled(etPw.getText().toString().trim().length() >= 6 && etConfirmPw.getText().length() >= 6);
            }
        };
        etPw.addTextChangedListener(pwWatcher);
        etConfirmPw.addTextChangedListener(pwWatcher);
    }

    private void initPasswordNotEmptyView() {
        etOldPw = findViewById(R.id.et_oldPassword_payUpdate);
        etNewPw = findViewById(R.id.et_newPassword_payUpdate);
        etConfirmNewPw = findViewById(R.id.et_confirmNewPassword_payUpdate);
        ivNewPwEye = findViewById(R.id.newPassword_eye_updatePay);
        ivOldPwEye = findViewById(R.id.oldPassword_eye_updatePay);
        ivConfirmNewPwEye = findViewById(R.id.confirmNewPassword_eye_updatePay);
        initPasswordNotEmptyListener();
    }

    private void initPasswordNotEmptyListener() {
        etConfirmNewPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits to the confirmation field change the button, and only once the
                // trimmed new and old entries each have at least 6 characters; otherwise the
                // previous state is kept.
                if (etNewPw.getText().toString().trim().length() >= 6 && etOldPw.getText().toString().trim().length()>=6){
                    btnUpdatePw.setEnabled(s.length() >= 6);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String newPassword,confirmNewPassword,oldPassword,password,confirmPassword;
        // View ids not listed match no case and do nothing.
        switch (v.getId()){
            case R.id.password_eye_updatePay:
                eyePw(etPw,ivPwEye);
                break;
            case R.id.confirmPassword_eye_updatePay:
                eyePw(etConfirmPw,ivConfirmPwEye);
                break;
            case R.id.newPassword_eye_updatePay:
                eyePw(etNewPw,ivNewPwEye);
                break;
            case R.id.oldPassword_eye_updatePay:
                eyePw(etOldPw,ivOldPwEye);
                break;
            case R.id.confirmNewPassword_eye_updatePay:
                eyePw(etConfirmNewPw,ivConfirmNewPwEye);
                break;
            case R.id.btn_sure_updatePayPassword:
                // Set mode checks only that both trimmed entries have at least 6 characters,
                // without CheckUtils.isPayPasswordValid, and then requires them to be equal before
                // sending one password. Example: "123456" and "123456 " both trim to "123456" and
                // are accepted.
                if (pwEmpty){
                    password = etPw.getText().toString().trim();
                    confirmPassword = etConfirmPw.getText().toString().trim();
                    if (password.length()>=6 && confirmPassword.length()>=6){
                        if (!password.equals(confirmPassword)){
                            showToast(R.string.password_do_not_match);
                        }else{
                            mPresenter.setPayPassword(password);
                        }
                    }else {
                        showToast(R.string.error_pay_password_format);
                    }
                }else {
                    // Change mode checks each trimmed entry with CheckUtils.isPayPasswordValid and
                    // sends all three, with no equality check between the new entry and its
                    // confirmation in this class.
                    newPassword = etNewPw.getText().toString().trim();
                    oldPassword = etOldPw.getText().toString().trim();
                    confirmNewPassword = etConfirmNewPw.getText().toString().trim();
                    if (CheckUtils.isPayPasswordValid(newPassword) && CheckUtils.isPayPasswordValid(oldPassword) && CheckUtils.isPayPasswordValid(confirmNewPassword)){
                        mPresenter.updatePassword(newPassword,oldPassword,confirmNewPassword);
                    }else{
                        showToast(R.string.error_pay_password_format);
                    }
                }
                break;
        }
    }

    /**
     * Same toggle as on the login screen: an input type of exactly 1 counts as visible text and
     * any other value as hidden, and the cursor moves to the end after the change.
     */
    private void eyePw(EditText editText, ImageView imageView) {
        if (editText.getInputType() == 1){
            imageView.setImageResource(R.drawable.iv_pwd_hide);
            editText.setInputType(129);
        }else {
            imageView.setImageResource(R.drawable.iv_pwd_show);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        editText.setSelection(editText.getText().length());
    }


    /**
     * Reached from the presenter's onNext; the server's message is shown before leaving through
     * onBackPressed.
     */
    @Override
    public void updatePasswordSuccess(String message) {
        showToast(message);
        onBackPressed();
    }

    @Override
    public void setPasswordSuccess(String message) {
        showToast(message);
        onBackPressed();
    }
}

/*
 * Lets the user either set a first login password or change an existing one on a single screen.
 * initView asks the presenter for the password state, and the presenter answers through
 * showPasswordEmptyState. That method records the mode, shows one of two layouts and wires only
 * that layout's fields. A text watcher on the confirm field enables the submit button, and onClick
 * validates the recorded mode's fields before handing them to the presenter. The presenter's
 * onPasswordSet or onPasswordUpdated callback then toasts the server message and leaves the
 * screen.
 */
package com.evnerel.cosmetic.feature.account.password.modify;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnerel.base.models.toolbar.ActivityToolbar;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;

/**
 *   修改登录密码
 */

public class ModifyLoginPasswordActivity extends AppBaseActivity implements View.OnClickListener, ModifyLoginPasswordContract.View {
    
    /**
     * Built with the set-password title; showPasswordEmptyState replaces the title once the server
     * reports which mode applies.
     */
    private ActivityToolbar toolbar;
    //初次设置登录密码
    private LinearLayout loginEmptyLayout;
    /**
     * The setup fields and their eye toggles are looked up only when the server reports no login
     * password.
     */
    private EditText loginPasswordInput;
    private EditText confirmLoginPasswordInput;
    private ImageView loginPasswordEye;
    private ImageView confirmLoginPasswordEye;
    //修改登录密码
    private LinearLayout loginNotEmptyLayout;
    /**
     * The change fields and their eye toggles are looked up only when a login password already
     * exists.
     */
    private EditText oldLoginPasswordInput;
    private EditText newLoginPasswordInput;
    private EditText confirmNewLoginPasswordInput;
    private ImageView oldLoginPasswordEye;
    private ImageView newLoginPasswordEye;
    private ImageView confirmNewLoginPasswordEye;
    //提交按钮
    private Button submitLoginButton;
    
    /**
     * True means no login password is set yet. onClick reads this flag to choose which group of
     * fields to read, and it stays false until the state reply arrives.
     */
    private boolean passwordEmpty;
    private ModifyLoginPasswordContract.Presenter loginPasswordPresenter;
    
    @Override
    protected void initView(View view) {
        toolbar = ToolbarBuilder.create(this).setTitleRes(R.string.setLoginPassword).build();
        loginEmptyLayout = (LinearLayout) findViewById(R.id.lLayout_loginPasswordEmpty);
        loginNotEmptyLayout = (LinearLayout) findViewById(R.id.lLayout_loginPasswordNotEmpty);
        submitLoginButton = (Button) findViewById(R.id.btn_sure_updateLoginPassword);
        
        loginPasswordPresenter = new ModifyLoginPasswordPresenter(this);
        loginPasswordPresenter.loadLoginPasswordState();
    }
    
    @Override
    public void showPasswordEmptyState(boolean passwordEmpty) {
        this.passwordEmpty = passwordEmpty;
        if (passwordEmpty) {
            toolbar.setTitle(R.string.setLoginPassword);
            loginEmptyLayout.setVisibility(View.VISIBLE);
            initLoginInputs();
        } else {
            toolbar.setTitle(R.string.changeLoginPassword);
            loginNotEmptyLayout.setVisibility(View.VISIBLE);
            initChangeLoginInputs();
        }
    }
    
    /**
     * Watching needs confirmLoginPasswordInput assigned, so the lookups come before
     * watchLoginConfirmInput.
     */
    private void initLoginInputs() {
        loginPasswordInput = (EditText) findViewById(R.id.et_password_loginUpdate);
        confirmLoginPasswordInput = (EditText) findViewById(R.id.et_confirmPassword_loginUpdate);
        loginPasswordEye = (ImageView) findViewById(R.id.password_eye_updateLogin);
        confirmLoginPasswordEye = (ImageView) findViewById(R.id.confirmPassword_eye_updateLogin);
        watchLoginConfirmInput();
    }
    
    /**
     * Only edits to the confirm field recompute the button, not edits to the first field. When the
     * trimmed first field has six or more characters, the button is enabled exactly when the
     * confirm text has six or more. For example, with first "abc123", confirm "abc12" disables it
     * and one more character enables it. When the first field is shorter than six, the button
     * keeps whatever state it had.
     */
    private void watchLoginConfirmInput() {
        confirmLoginPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String loginPassword = loginPasswordInput.getText().toString().trim();
                if (loginPassword.length() >= 6) {
                    submitLoginButton.setEnabled(s.length() >= 6);
                }
            }
        });
    }
    
    /**
     * The watcher reads the old and new fields, so all three fields are assigned before
     * watchChangeLoginInput runs.
     */
    private void initChangeLoginInputs() {
        oldLoginPasswordInput = (EditText) findViewById(R.id.et_oldPassword_loginUpdate);
        newLoginPasswordInput = (EditText) findViewById(R.id.et_newPassword_loginUpdate);
        confirmNewLoginPasswordInput = (EditText) findViewById(R.id.et_confirmNewPassword_loginUpdate);
        newLoginPasswordEye = (ImageView) findViewById(R.id.newPassword_eye_updateLogin);
        oldLoginPasswordEye = (ImageView) findViewById(R.id.oldPassword_eye_updateLogin);
        confirmNewLoginPasswordEye = (ImageView) findViewById(R.id.confirmNewPassword_eye_updateLogin);
        watchChangeLoginInput();
    }
    
    /**
     * Recomputes only on confirm-field edits. Both old and new must have at least six trimmed
     * characters before the confirm length decides the enabled state; otherwise the state is left
     * unchanged.
     */
    private void watchChangeLoginInput() {
        confirmNewLoginPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String loginPassword = newLoginPasswordInput.getText().toString().trim();
                String oldLoginPassword = oldLoginPasswordInput.getText().toString().trim();
                if (loginPassword.length() >= 6 && oldLoginPassword.length() >= 6) {
                    submitLoginButton.setEnabled(s.length() >= 6);
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Each eye id toggles visibility on its own field, and the submit id validates the fields
        // of the mode recorded in passwordEmpty.
        switch (v.getId()) {
            case R.id.password_eye_updateLogin:                 //眼睛!
                togglePasswordVisibility(loginPasswordInput, loginPasswordEye);
                break;
            case R.id.confirmPassword_eye_updateLogin:          //眼睛!
                togglePasswordVisibility(confirmLoginPasswordInput, confirmLoginPasswordEye);
                break;
            case R.id.oldPassword_eye_updateLogin:              //眼睛!
                togglePasswordVisibility(oldLoginPasswordInput, oldLoginPasswordEye);
                break;
            case R.id.newPassword_eye_updateLogin:              //眼睛!
                togglePasswordVisibility(newLoginPasswordInput, newLoginPasswordEye);
                break;
            case R.id.confirmNewPassword_eye_updateLogin:       //眼睛!
                togglePasswordVisibility(confirmNewLoginPasswordInput, confirmNewLoginPasswordEye);
                break;
            case R.id.btn_sure_updateLoginPassword:             //确定!
                // Both values must pass CheckUtils.isLoginPasswordValid and then be equal. The
                // first failing check shows its toast and returns, so the presenter only receives
                // a checked, matching password.
                if (passwordEmpty){
                    String loginPassword = loginPasswordInput.getText().toString().trim();
                    String confirmLoginPassword = confirmLoginPasswordInput.getText().toString().trim();
                    if (!CheckUtils.isLoginPasswordValid(loginPassword)
                            || !CheckUtils.isLoginPasswordValid(confirmLoginPassword)) {
                        SingleToast.showToast(R.string.error_password_format);
                        return;
                    }
                    if (!loginPassword.equals(confirmLoginPassword)){
                        SingleToast.showToast(R.string.password_do_not_match);
                        return;
                    }
                    loginPasswordPresenter.setLoginPassword(loginPassword);
                    
                } else {
                    // All three trimmed values must pass the validity check. New and confirm are
                    // not compared here; all three go to the presenter together.
                    String newLoginPassword = newLoginPasswordInput.getText().toString().trim();
                    String oldLoginPassword = oldLoginPasswordInput.getText().toString().trim();
                    String confirmNewLoginPassword = confirmNewLoginPasswordInput.getText().toString().trim();
                    if (!CheckUtils.isLoginPasswordValid(newLoginPassword)
                            || !CheckUtils.isLoginPasswordValid(oldLoginPassword)
                            || !CheckUtils.isLoginPasswordValid(confirmNewLoginPassword)) {
                        SingleToast.showToast(R.string.error_password_format);
                        return;
                    }
                    loginPasswordPresenter.updateLoginPassword(newLoginPassword, oldLoginPassword, confirmNewLoginPassword);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * An input type of exactly TYPE_CLASS_TEXT counts as shown, and any other type counts as
     * hidden. Because of that, the first tap on a field that starts with a password type reveals
     * it. Each branch swaps the eye image to match the new state.
     */
    private void togglePasswordVisibility(EditText passwordInput, ImageView eye){
        if (passwordInput.getInputType() == InputType.TYPE_CLASS_TEXT) {
            eye.setImageResource(R.drawable.iv_pwd_hide);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            eye.setImageResource(R.drawable.iv_pwd_show);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // After the type change the cursor is put after the last character, so typing continues at
        // the end.
        passwordInput.setSelection(passwordInput.getText().length());
    }
    
    @Override
    public void onPasswordUpdated(String message) {
        SingleToast.showToast(message);
        onBackPressed();
    }
    
    @Override
    public void onPasswordSet(String message) {
        SingleToast.showToast(message);
        onBackPressed();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_login_password;
    }
}

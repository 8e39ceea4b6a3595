/*
 * Lets the user either set a first pay password or change an existing one on a single screen.
 * initView requests the pay password state, and showPasswordEmptyState then records the mode,
 * shows one layout and wires only its fields. A watcher on the confirm field enables the submit
 * button. onClick checks the recorded mode's fields and forwards them to the presenter. The
 * presenter's onPayPasswordSet or onPayPasswordUpdated callback toasts the server message and
 * closes the screen.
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
 *   修改支付密码
 */

public class ModifyPayPasswordActivity extends AppBaseActivity implements View.OnClickListener, ModifyPayPasswordContract.View {
    
    /**
     * Starts with the set-pay-password title, which showPasswordEmptyState may switch to the
     * change title.
     */
    private ActivityToolbar toolbar;
    //初次设置支付密码
    private LinearLayout payEmptyLayout;
    /**
     * The setup fields and their toggles are looked up only when no pay password exists.
     */
    private EditText payPasswordInput;
    private EditText confirmPayPasswordInput;
    private ImageView payPasswordEye;
    private ImageView confirmPayPasswordEye;
    //修改支付密码
    private LinearLayout payNotEmptyLayout;
    /**
     * The change fields and their toggles are looked up only when a pay password exists.
     */
    private EditText oldPayPasswordInput;
    private EditText newPayPasswordInput;
    private EditText confirmNewPayPasswordInput;
    private ImageView oldPayPasswordEye;
    private ImageView newPayPasswordEye;
    private ImageView confirmNewPayPasswordEye;
    //提交按钮
    private Button submitPayButton;
    
    /**
     * Mode from the server, where true means no pay password yet; onClick's submit branch depends
     * on it, and it is false before the reply.
     */
    private boolean passwordEmpty;
    private ModifyPayPasswordContract.Presenter payPasswordPresenter;
    
    @Override
    protected void initView(View view) {
        toolbar = ToolbarBuilder.create(this).setTitleRes(R.string.setPayPassword).build();
        payEmptyLayout = (LinearLayout) findViewById(R.id.lLayout_payPasswordEmpty);
        payNotEmptyLayout = (LinearLayout) findViewById(R.id.lLayout_payPasswordNotEmpty);
        submitPayButton = (Button) findViewById(R.id.btn_sure_updatePayPassword);
        
        payPasswordPresenter = new ModifyPayPasswordPresenter(this);
        payPasswordPresenter.loadPayPasswordState();
    }
    
    @Override
    public void showPasswordEmptyState(boolean passwordEmpty) {
        this.passwordEmpty = passwordEmpty;
        if (passwordEmpty) {
            toolbar.setTitle(R.string.setPayPassword);
            payEmptyLayout.setVisibility(View.VISIBLE);
            initPayInputs();
        } else {
            toolbar.setTitle(R.string.changePayPassword);
            payNotEmptyLayout.setVisibility(View.VISIBLE);
            initChangePayInputs();
        }
    }
    
    private void initPayInputs() {
        payPasswordInput = (EditText) findViewById(R.id.et_password_payUpdate);
        confirmPayPasswordInput = (EditText) findViewById(R.id.et_confirmPassword_payUpdate);
        payPasswordEye = (ImageView) findViewById(R.id.password_eye_updatePay);
        confirmPayPasswordEye = (ImageView) findViewById(R.id.confirmPassword_eye_updatePay);
        watchPayConfirmInput();
    }
    
    /**
     * Runs on confirm-field edits only. With at least six trimmed characters in the first field,
     * the button is enabled exactly when confirm has six or more; for example, "123456" with
     * confirm "12345" disables it. A shorter first field leaves the button as it was.
     */
    private void watchPayConfirmInput() {
        confirmPayPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String payPassword = payPasswordInput.getText().toString().trim();
                if (payPassword.length() >= 6) {
                    submitPayButton.setEnabled(s.length() >= 6);
                }
            }
        });
    }
    
    private void initChangePayInputs() {
        oldPayPasswordInput = (EditText) findViewById(R.id.et_oldPassword_payUpdate);
        newPayPasswordInput = (EditText) findViewById(R.id.et_newPassword_payUpdate);
        confirmNewPayPasswordInput = (EditText) findViewById(R.id.et_confirmNewPassword_payUpdate);
        newPayPasswordEye = (ImageView) findViewById(R.id.newPassword_eye_updatePay);
        oldPayPasswordEye = (ImageView) findViewById(R.id.oldPassword_eye_updatePay);
        confirmNewPayPasswordEye = (ImageView) findViewById(R.id.confirmNewPassword_eye_updatePay);
        watchChangePayInput();
    }
    
    /**
     * Old and new must both have six or more trimmed characters before the confirm length sets the
     * button state; otherwise nothing changes.
     */
    private void watchChangePayInput() {
        confirmNewPayPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String payPassword = newPayPasswordInput.getText().toString().trim();
                String oldPayPassword = oldPayPasswordInput.getText().toString().trim();
                if (payPassword.length() >= 6 && oldPayPassword.length() >= 6) {
                    submitPayButton.setEnabled(s.length() >= 6);
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Eye ids toggle their own field; the submit id checks the fields of the current mode.
        switch (v.getId()) {
            case R.id.password_eye_updatePay:                 //眼睛!
                togglePasswordVisibility(payPasswordInput, payPasswordEye);
                break;
            case R.id.confirmPassword_eye_updatePay:          //眼睛!
                togglePasswordVisibility(confirmPayPasswordInput, confirmPayPasswordEye);
                break;
            case R.id.oldPassword_eye_updatePay:              //眼睛!
                togglePasswordVisibility(oldPayPasswordInput, oldPayPasswordEye);
                break;
            case R.id.newPassword_eye_updatePay:              //眼睛!
                togglePasswordVisibility(newPayPasswordInput, newPayPasswordEye);
                break;
            case R.id.confirmNewPassword_eye_updatePay:       //眼睛!
                togglePasswordVisibility(confirmNewPayPasswordInput, confirmNewPayPasswordEye);
                break;
            case R.id.btn_sure_updatePayPassword:             //确定!
                // Setup checks trimmed lengths directly rather than calling CheckUtils: "12345"
                // fails with the pay format toast, while " 123456 " trims to six characters and
                // passes. The two values must then be equal before setPayPassword is called.
                if (passwordEmpty) {
                    String payPassword = payPasswordInput.getText().toString().trim();
                    String confirmPayPassword = confirmPayPasswordInput.getText().toString().trim();
                    if (payPassword.length() < 6
                            || confirmPayPassword.length() < 6) {
                        SingleToast.showToast(R.string.error_pay_password_format);
                        return;
                    }
                    if (!payPassword.equals(confirmPayPassword)){
                        SingleToast.showToast(R.string.password_do_not_match);
                        return;
                    }
                    payPasswordPresenter.setPayPassword(payPassword);
                } else {
                    // Change mode applies CheckUtils.isPayPasswordValid to all three values and
                    // forwards them without comparing new and confirm.
                    String newPayPassword = newPayPasswordInput.getText().toString().trim();
                    String oldPayPassword = oldPayPasswordInput.getText().toString().trim();
                    String confirmNewPayPassword = confirmNewPayPasswordInput.getText().toString().trim();
                    if (!CheckUtils.isPayPasswordValid(newPayPassword)
                            || !CheckUtils.isPayPasswordValid(oldPayPassword)
                            || !CheckUtils.isPayPasswordValid(confirmNewPayPassword)) {
                        SingleToast.showToast(R.string.error_pay_password_format);
                        return;
                    }
                    payPasswordPresenter.updatePayPassword(newPayPassword, oldPayPassword, confirmNewPayPassword);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Exactly TYPE_CLASS_TEXT means the text is visible; it switches to the password variation,
     * and any other type switches to plain text. The cursor is then moved to the end.
     */
    private void togglePasswordVisibility(EditText passwordInput, ImageView eye) {
        if (passwordInput.getInputType() == InputType.TYPE_CLASS_TEXT) {
            eye.setImageResource(R.drawable.iv_pwd_hide);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            eye.setImageResource(R.drawable.iv_pwd_show);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        passwordInput.setSelection(passwordInput.getText().length());
    }
    
    @Override
    public void onPayPasswordUpdated(String message) {
        SingleToast.showToast(message);
        onBackPressed();
    }
    
    @Override
    public void onPayPasswordSet(String message) {
        SingleToast.showToast(message);
        onBackPressed();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pay_password;
    }
}

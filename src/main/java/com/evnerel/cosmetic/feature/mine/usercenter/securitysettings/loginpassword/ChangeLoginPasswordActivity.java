/*
 * Drives a screen that either sets a first login password or changes an existing one, and it picks
 * the form only after the server answers. initView creates the presenter and asks it whether the
 * "login" password is empty. The reply arrives in setPasswordEmpty, which shows one of two layouts
 * and looks up only that layout's fields. isPasswordEmpty, set there, later tells onClick which
 * fields to read and validate before it hands the values to the presenter. Both success callbacks
 * show the server message and leave the screen.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.securitysettings.loginpassword;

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

public class ChangeLoginPasswordActivity extends AppBaseActivity implements View.OnClickListener, ChangeLoginPasswordContract.View {

    private ActivityToolbar toolbar;
    /**
     * Set only by setPasswordEmpty. Until the presenter's reply arrives it keeps its default
     * false, so onClick takes the change-password branch.
     */
    private boolean isPasswordEmpty;
    private ChangeLoginPasswordContract.Presenter presenter;
    /**
     * Neither layout is made visible in initView. setPasswordEmpty shows exactly one of them, and
     * the other keeps whatever visibility the layout file gives it.
     */
    private LinearLayout emptyLayout;
    private LinearLayout notEmptyLayout;
    /**
     * The first-time fields (password, confirmPassword) and the change fields (old, new,
     * confirmNew) are looked up only for the branch chosen in setPasswordEmpty, so the other
     * branch's fields stay null.
     */
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmNewPasswordEdit;
    private ImageView passwordEye;
    private ImageView confirmPasswordEye;
    private ImageView newPasswordEye;
    private ImageView oldPasswordEye;
    private ImageView confirmNewPasswordEye;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_login_password;
    }

    @Override
    protected void initView(View rootView) {
        toolbar = ToolbarBuilder.with(this)
                .title(R.string.setLoginPassword)
                .build();
        emptyLayout = (LinearLayout) findViewById(R.id.lLayout_loginPasswordEmpty);
        notEmptyLayout = (LinearLayout) findViewById(R.id.lLayout_loginPasswordNotEmpty);
        submitButton = (Button) findViewById(R.id.btn_sure_updateLoginPassword);
        presenter = new ChangeLoginPasswordPresenter(this);
        // The title built above stays until this request's reply reaches setPasswordEmpty, which
        // sets it again for the chosen form.
        presenter.checkPasswordEmpty("login");
    }

    @Override
    public void setPasswordEmpty(boolean passwordEmpty) {
        isPasswordEmpty = passwordEmpty;
        // Example: a reply of true shows the set-password layout and wires its confirm field. A
        // reply of false shows the old/new/confirm layout instead.
        if (passwordEmpty) {
            toolbar.setTitle(R.string.setLoginPassword);
            emptyLayout.setVisibility(View.VISIBLE);
            initEmptyPasswordViews();
        } else {
            toolbar.setTitle(R.string.changeLoginPassword);
            notEmptyLayout.setVisibility(View.VISIBLE);
            initNotEmptyPasswordViews();
        }
    }

    private void initEmptyPasswordViews() {
        passwordEdit = (EditText) findViewById(R.id.et_password_loginUpdate);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirmPassword_loginUpdate);
        passwordEye = (ImageView) findViewById(R.id.password_eye_updateLogin);
        confirmPasswordEye = (ImageView) findViewById(R.id.confirmPassword_eye_updateLogin);
        addConfirmPasswordWatcher();
    }

    private void addConfirmPasswordWatcher() {
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits to the confirm field re-run this check, so typing in the password
                // field alone never changes the button. The password length is measured after
                // trimming, but the confirm length s.length() is not trimmed. Example: password
                // "abc123" (6) with confirm "abc12" (5) disables the button, and typing "3" brings
                // it to 6 and enables it. If the password is shorter than 6, the button keeps its
                // previous state.
                int passwordLength = passwordEdit.getText().toString().trim().length();
                if (passwordLength >= 6)
                    submitButton.setEnabled(s.length() >= 6);
            }
        });
    }

    private void initNotEmptyPasswordViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.et_oldPassword_loginUpdate);
        newPasswordEdit = (EditText) findViewById(R.id.et_newPassword_loginUpdate);
        confirmNewPasswordEdit = (EditText) findViewById(R.id.et_confirmNewPassword_loginUpdate);
        newPasswordEye = (ImageView) findViewById(R.id.newPassword_eye_updateLogin);
        oldPasswordEye = (ImageView) findViewById(R.id.oldPassword_eye_updateLogin);
        confirmNewPasswordEye = (ImageView) findViewById(R.id.confirmNewPassword_eye_updateLogin);
        addConfirmNewPasswordWatcher();
    }

    private void addConfirmNewPasswordWatcher() {
        confirmNewPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is the same rule as the set form, but the new and old passwords must both
                // reach 6 trimmed characters before the confirm field's length decides the button.
                // Otherwise the button is left as it was.
                int newPasswordLength = newPasswordEdit.getText().toString().trim().length();
                int oldPasswordLength = oldPasswordEdit.getText().toString().trim().length();
                if (newPasswordLength >= 6 && oldPasswordLength >= 6)
                    submitButton.setEnabled(s.length() >= 6);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_updateLoginPassword:
                // The branch follows the form shown by setPasswordEmpty, so the fields read here
                // are the ones that branch looked up.
                if (isPasswordEmpty) {
                    String password = passwordEdit.getText().toString().trim();
                    String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                    // Both entries must pass CheckUtils.isLoginPasswordValid before they are
                    // compared. A format failure shows the format toast even when the two entries
                    // match.
                    if (CheckUtils.isLoginPasswordValid(password) && CheckUtils.isLoginPasswordValid(confirmPassword)) {
                        if (password.equals(confirmPassword)) {
                            presenter.setPassword(password);
                        } else {
                            SingleToast.showToast(R.string.password_do_not_match);
                        }
                    } else {
                        SingleToast.showToast(R.string.error_password_format);
                    }
                } else {
                    String newPassword = newPasswordEdit.getText().toString().trim();
                    String oldPassword = oldPasswordEdit.getText().toString().trim();
                    String confirmNewPassword = confirmNewPasswordEdit.getText().toString().trim();
                    // The new and confirmation values are not compared here. Once all three pass
                    // the format check, they go to the presenter together.
                    if (CheckUtils.isLoginPasswordValid(newPassword) && CheckUtils.isLoginPasswordValid(oldPassword) && CheckUtils.isLoginPasswordValid(confirmNewPassword)) {
                        presenter.updatePassword(newPassword, oldPassword, confirmNewPassword);
                    } else {
                        SingleToast.showToast(R.string.error_password_format);
                    }
                }
                break;
            case R.id.password_eye_updateLogin:
                togglePasswordVisibility(passwordEdit, passwordEye);
                break;
            case R.id.confirmPassword_eye_updateLogin:
                togglePasswordVisibility(confirmPasswordEdit, confirmPasswordEye);
                break;
            case R.id.newPassword_eye_updateLogin:
                togglePasswordVisibility(newPasswordEdit, newPasswordEye);
                break;
            case R.id.oldPassword_eye_updateLogin:
                togglePasswordVisibility(oldPasswordEdit, oldPasswordEye);
                break;
            case R.id.confirmNewPassword_eye_updateLogin:
                togglePasswordVisibility(confirmNewPasswordEdit, confirmNewPasswordEye);
                break;
        }
    }

    private void togglePasswordVisibility(EditText passwordEdit, ImageView passwordEye) {
        // Only an input type exactly equal to TYPE_CLASS_TEXT counts as visible text. Any other
        // value, including the password variation, is treated as hidden and switched to plain
        // text.
        if (passwordEdit.getInputType() == InputType.TYPE_CLASS_TEXT) {
            passwordEye.setImageResource(R.drawable.iv_pwd_hide);
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            passwordEye.setImageResource(R.drawable.iv_pwd_show);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Moves the caret after the last character so that typing continues at the end after the
        // input type change.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public void onUpdatePasswordSuccess(String message) {
        SingleToast.showToast(message);
        // The server's message is shown first, and then the screen is closed through the back
        // action.
        onBackPressed();
    }

    @Override
    public void onSetPasswordSuccess(String message) {
        SingleToast.showToast(message);
        onBackPressed();
    }
}

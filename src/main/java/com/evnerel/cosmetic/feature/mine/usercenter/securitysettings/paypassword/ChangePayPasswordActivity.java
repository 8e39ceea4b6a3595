/*
 * Runs the pay-password screen, which either sets a first pay password or changes an existing one,
 * depending on the server's answer. initView builds the toolbar, finds the two mode layouts and
 * the submit button, then asks the presenter whether the "pay" password is empty. The answer comes
 * back through showPasswordMode, which stores the mode, reveals one layout and looks up only that
 * layout's inputs. onClick checks the inputs locally, then hands them to the presenter. The
 * presenter's success callbacks toast the server message and close the screen.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.securitysettings.paypassword;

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

public class ChangePayPasswordActivity extends AppBaseActivity implements View.OnClickListener, ChangePayPasswordContract.View {

    private ActivityToolbar toolbar;
    private Button submitButton;

    /**
     * Inputs for setting a first password; they stay null unless showPasswordMode runs with empty
     * true.
     */
    private LinearLayout payPasswordEmptyLayout;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private ImageView passwordEye;
    private ImageView confirmPasswordEye;

    /**
     * Inputs for changing an existing password; they stay null unless showPasswordMode runs with
     * empty false.
     */
    private LinearLayout payPasswordNotEmptyLayout;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmNewPasswordEdit;
    private ImageView oldPasswordEye;
    private ImageView newPasswordEye;
    private ImageView confirmNewPasswordEye;

    private ChangePayPasswordContract.Presenter presenter;
    /**
     * Set only by showPasswordMode, so it reads false until the server answers; onClick uses it to
     * pick which set of inputs to read.
     */
    private boolean passwordEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pay_password;
    }

    @Override
    protected void initView(View root) {
        toolbar = ToolbarBuilder.with(this).title(R.string.setPayPassword).build();
        payPasswordEmptyLayout = findViewById(R.id.lLayout_payPasswordEmpty);
        payPasswordNotEmptyLayout = findViewById(R.id.lLayout_payPasswordNotEmpty);
        submitButton = findViewById(R.id.btn_sure_updatePayPassword);

        presenter = new ChangePayPasswordPresenter(this);
        // The layouts stay hidden and the input fields unset until this request's result reaches
        // showPasswordMode.
        presenter.loadPasswordEmptyState("pay");
    }

    @Override
    public void showPasswordMode(boolean empty) {
        passwordEmpty = empty;
        // Only the chosen layout is made visible and only its views are looked up, so the fields
        // of the other mode are never assigned.
        if (empty) {
            toolbar.setTitle(R.string.setPayPassword);
            payPasswordEmptyLayout.setVisibility(View.VISIBLE);
            initEmptyPasswordViews();
        } else {
            toolbar.setTitle(R.string.changePayPassword);
            payPasswordNotEmptyLayout.setVisibility(View.VISIBLE);
            initNotEmptyPasswordViews();
        }
    }

    private void initEmptyPasswordViews() {
        passwordEdit = findViewById(R.id.et_password_payUpdate);
        confirmPasswordEdit = findViewById(R.id.et_confirmPassword_payUpdate);
        passwordEye = findViewById(R.id.password_eye_updatePay);
        confirmPasswordEye = findViewById(R.id.confirmPassword_eye_updatePay);
        addConfirmPasswordWatcher();
    }

    /**
     * Only the confirm field is watched, so typing in the first field alone never changes the
     * button state.
     */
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
                // The button is touched only once the first field holds at least 6 characters
                // after trimming; then it follows the confirm length, which is not trimmed. For
                // example, with "123456" entered, typing "12345" disables it and a sixth character
                // enables it.
                if (passwordEdit.getText().toString().trim().length() >= 6) {
                    submitButton.setEnabled(s.length()>=6);
                }
            }
        });
    }

    private void initNotEmptyPasswordViews() {
        oldPasswordEdit = findViewById(R.id.et_oldPassword_payUpdate);
        newPasswordEdit = findViewById(R.id.et_newPassword_payUpdate);
        confirmNewPasswordEdit = findViewById(R.id.et_confirmNewPassword_payUpdate);
        newPasswordEye = findViewById(R.id.newPassword_eye_updatePay);
        oldPasswordEye = findViewById(R.id.oldPassword_eye_updatePay);
        confirmNewPasswordEye = findViewById(R.id.confirmNewPassword_eye_updatePay);
        addNewPasswordWatcher();
    }

    /**
     * The same pattern as in set mode, but with both the old and the new field as the gate.
     */
    private void addNewPasswordWatcher() {
        confirmNewPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm field decides the button only when both the new and the old password
                // reach 6 trimmed characters.
                if (newPasswordEdit.getText().toString().trim().length() >= 6 && oldPasswordEdit.getText().toString().trim().length() >= 6) {
                    submitButton.setEnabled(s.length()>=6);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure_updatePayPassword:
                // Branches on the server-chosen mode, because only that mode's fields were
                // assigned in showPasswordMode.
                if (passwordEmpty) {
                    String password = passwordEdit.getText().toString().trim();
                    String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                    // Set mode checks only that both trimmed entries have at least 6 characters,
                    // not CheckUtils. For example, "12345" shows the format toast.
                    if (password.length() >= 6 && confirmPassword.length() >= 6) {
                        // The break skips the presenter call, so on a mismatch such as "123456"
                        // against "123457" nothing is sent.
                        if (!password.equals(confirmPassword)) {
                            SingleToast.showToast(R.string.password_do_not_match);
                            break;
                        }
                        presenter.setPayPassword(password);
                    } else {
                        SingleToast.showToast(R.string.error_pay_password_format);
                    }

                } else {
                    String newPassword = newPasswordEdit.getText().toString().trim();
                    String oldPassword = oldPasswordEdit.getText().toString().trim();
                    String confirmNewPassword = confirmNewPasswordEdit.getText().toString().trim();
                    // All three entries must pass CheckUtils.isPayPasswordValid, and new and
                    // confirm are not compared here; all three go to the presenter unchanged.
                    if (CheckUtils.isPayPasswordValid(newPassword) && CheckUtils.isPayPasswordValid(oldPassword) && CheckUtils.isPayPasswordValid(confirmNewPassword)) {
                        presenter.changePayPassword(newPassword, oldPassword, confirmNewPassword);
                    } else {
                        SingleToast.showToast(R.string.error_pay_password_format);
                    }
                }
                break;

            case R.id.password_eye_updatePay:
                togglePasswordVisibility(passwordEdit, passwordEye);
                break;
            case R.id.confirmPassword_eye_updatePay:
                togglePasswordVisibility(confirmPasswordEdit, confirmPasswordEye);
                break;
            case R.id.oldPassword_eye_updatePay:
                togglePasswordVisibility(oldPasswordEdit, oldPasswordEye);
                break;
            case R.id.newPassword_eye_updatePay:
                togglePasswordVisibility(newPasswordEdit, newPasswordEye);
                break;
            case R.id.confirmNewPassword_eye_updatePay:
                togglePasswordVisibility(confirmNewPasswordEdit, confirmNewPasswordEye);
                break;
        }
    }

    /**
     * An exact input type of TYPE_CLASS_TEXT counts as visible and switches to the password
     * variation with the hide icon. Any other type, including one the layout starts with, switches
     * to plain text with the show icon.
     */
    private void togglePasswordVisibility(EditText editText, ImageView toggleImg) {
        if (editText.getInputType() == InputType.TYPE_CLASS_TEXT) {
            toggleImg.setImageResource(R.drawable.iv_pwd_hide);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            toggleImg.setImageResource(R.drawable.iv_pwd_show);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor back at the end of the text after the input type has been replaced.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onPasswordUpdated(String message) {
        SingleToast.showToast(message);
        // Leaves the screen once the server reports success. Failures arrive through
        // RemoteDataObserver instead and keep the user here.
        onBackPressed();
    }

    @Override
    public void onPayPasswordSet(String message) {
        SingleToast.showToast(message);
        onBackPressed();
    }
}

/*
 * Lets the user either set a first login password or change an existing one, picking the form from
 * a server answer. onCreate finds the shared views and asks the presenter whether a login password
 * exists. The presenter calls back passWordEmpty, which stores the mode, shows one of two layouts,
 * and only then looks up that layout's fields and attaches a watcher. The submit branch of onClick
 * reads the fields of the stored mode, validates them and hands plain text to the presenter, whose
 * success callbacks show the server's message and leave the screen.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.securitySettings.changeLoginPassword;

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

public class ChangeLoginPasswordActivity extends BaseActivity implements View.OnClickListener,ChangeLoginPasswordContract.View {

    private ChangeLoginPasswordContract.Presenter mPresenter;
    /**
     * Both layouts live in the same content view; passWordEmpty makes exactly one of them visible.
     */
    private LinearLayout lLayoutPwEmpty,lLayoutPwNotEmpty;
    private Button btnUpdatePw;
    /**
     * The first three fields belong to the change layout and the last two to the set layout; each
     * group is looked up only after the mode is known, so the other group stays null.
     */
    private EditText etOldPw,etNewPw,etConfirmNewPw,etPw,etConfirmPw;
    private ImageView ivNewPwEye,ivOldPwEye,ivConfirmNewPwEye,ivPwEye,ivConfirmPwEye;
    /**
     * True when no login password exists yet; it keeps Java's default false until passWordEmpty
     * runs, and the submit branch in onClick uses it to decide which fields to read.
     */
    private boolean pwEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);

        lLayoutPwEmpty = findViewById(R.id.lLayout_loginPasswordEmpty);
        lLayoutPwNotEmpty = findViewById(R.id.lLayout_loginPasswordNotEmpty);
        btnUpdatePw = findViewById(R.id.btn_sure_updateLoginPassword);

        mPresenter = new ChangeLoginPasswordPresenter(this);

        // The mode-dependent views are not found here but in passWordEmpty once this reply
        // arrives, so the presenter must exist first; "login" is passed through to
        // DataManager.checkPasswordEmpty, and the pay screen passes "pay" to the same call.
        mPresenter.checkPasswordEmpty("login");
    }

    @Override
    public void passWordEmpty(boolean passWordEmpty) {
        // Stored before the views are built, so a later submit knows which group of fields is
        // live.
        this.pwEmpty = passWordEmpty;
        if (passWordEmpty){
            initTitleBar(R.string.setLoginPassword);
            lLayoutPwEmpty.setVisibility(View.VISIBLE);
            initEmptyView();
        }else{
            initTitleBar(R.string.changeLoginPassword);
            lLayoutPwNotEmpty.setVisibility(View.VISIBLE);
            initNotEmptyView();
        }
    }

    private void initEmptyView() {
        etPw = findViewById(R.id.et_password_loginUpdate);
        etConfirmPw = findViewById(R.id.et_confirmPassword_loginUpdate);
        ivPwEye = findViewById(R.id.password_eye_updateLogin);
        ivConfirmPwEye = findViewById(R.id.confirmPassword_eye_updateLogin);
        initEmptyListener();
    }

    private void initEmptyListener() {
        etConfirmPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state changes only while the trimmed first field has at least 6
                // characters, and the confirmation length s is counted untrimmed. Example: with
                // "123456" in the first field, typing the sixth character of the confirmation
                // enables the button and deleting one disables it; with "12345" the button keeps
                // whatever state it had.
                if (etPw.getText().toString().trim().length() >= 6){
                    btnUpdatePw.setEnabled(s.length() >= 6);
                }
            }
        });
    }

    private void initNotEmptyView() {
        etOldPw = findViewById(R.id.et_oldPassword_loginUpdate);
        etNewPw = findViewById(R.id.et_newPassword_loginUpdate);
        etConfirmNewPw = findViewById(R.id.et_confirmNewPassword_loginUpdate);
        ivNewPwEye = findViewById(R.id.newPassword_eye_updateLogin);
        ivOldPwEye = findViewById(R.id.oldPassword_eye_updateLogin);
        ivConfirmNewPwEye = findViewById(R.id.confirmNewPassword_eye_updateLogin);
        initNotEmptyListener();
    }

    private void initNotEmptyListener() {
        etConfirmNewPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the trimmed new and old entries must reach 6 characters before edits to the
                // confirmation change the button; edits to the new or old field alone do not touch
                // it, because the watcher is attached only to the confirmation field.
                if (etNewPw.getText().toString().trim().length() >= 6 && etOldPw.getText().toString().trim().length()>=6){
                    btnUpdatePw.setEnabled(s.length() >= 6);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String newPassword,confirmNewPassword,oldPassword,password,confirmPassword;
        switch (v.getId()){
            case R.id.password_eye_updateLogin:
                eyePw(etPw,ivPwEye);
                break;
            case R.id.confirmPassword_eye_updateLogin:
                eyePw(etConfirmPw,ivConfirmPwEye);
                break;
            case R.id.newPassword_eye_updateLogin:
                eyePw(etNewPw,ivNewPwEye);
                break;
            case R.id.oldPassword_eye_updateLogin:
                eyePw(etOldPw,ivOldPwEye);
                break;
            case R.id.confirmNewPassword_eye_updateLogin:
                eyePw(etConfirmNewPw,ivConfirmNewPwEye);
                break;
            case R.id.btn_sure_updateLoginPassword:
                // Set mode: both trimmed entries must pass CheckUtils.isLoginPasswordValid and
                // then be equal, and only then is the single password sent; a format failure is
                // reported before any mismatch is considered.
                if (pwEmpty){
                    password = etPw.getText().toString().trim();
                    confirmPassword = etConfirmPw.getText().toString().trim();
                    if (CheckUtils.isLoginPasswordValid(password) && CheckUtils.isLoginPasswordValid(confirmPassword)){
                        if (!password.equals(confirmPassword)){
                            showToast(R.string.password_do_not_match);
                        }else{
                            mPresenter.setLoginPassword(password);
                        }
                    }else {
                        showToast(R.string.error_password_format);
                    }
                }else {
                    // Change mode: each of the three trimmed entries must pass
                    // CheckUtils.isLoginPasswordValid; no equality check is made here, and all
                    // three go to the presenter as typed.
                    newPassword = etNewPw.getText().toString().trim();
                    oldPassword = etOldPw.getText().toString().trim();
                    confirmNewPassword = etConfirmNewPw.getText().toString().trim();
                    if (CheckUtils.isLoginPasswordValid(newPassword) && CheckUtils.isLoginPasswordValid(oldPassword) && CheckUtils.isLoginPasswordValid(confirmNewPassword)){
                        mPresenter.updatePassword(newPassword,oldPassword,confirmNewPassword);
                    }else {
                        showToast(R.string.error_password_format);
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * Toggles a field between visible and hidden text and swaps its eye icon. Only an input type
     * of exactly 1, the InputType.TYPE_CLASS_TEXT value that the else branch sets, counts as
     * visible; any other type is treated as hidden, so the first tap on a field that starts with
     * some other type reveals it.
     */
    private void eyePw(EditText editText, ImageView imageView) {
        if (editText.getInputType() == 1){
            imageView.setImageResource(R.drawable.iv_pwd_hide);
            editText.setInputType(129);
        }else {
            imageView.setImageResource(R.drawable.iv_pwd_show);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor after the last character once the input type has changed, so typing
        // continues at the end after the toggle.
        editText.setSelection(editText.getText().length());
    }


    /**
     * Both success callbacks come from the presenter's onNext; each shows the server's message and
     * leaves through onBackPressed.
     */
    @Override
    public void updatePasswordSuccess(String message) {
        showToast(message);
        onBackPressed();
    }

    /**
     * Same handling as after a change, for the first-time set path.
     */
    @Override
    public void setPasswordSuccess(String message) {
        showToast(message);
        onBackPressed();
    }
}

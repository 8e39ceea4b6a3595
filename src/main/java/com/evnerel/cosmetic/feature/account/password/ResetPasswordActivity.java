/*
 * Collects a new login password after the phone number and verification code were obtained
 * earlier, and sends all three to the presenter. initView binds the views and toolbar, creates the
 * SetPasswordPresenter, and reads "phoneNumber" and "verifyCode" from the launching intent; these
 * are null if the extras are absent. The confirm button is enabled only while the field holds six
 * or more characters, and a tap still passes the trimmed text through
 * CheckUtils.isLoginPasswordValid before any request is made. When the presenter reports the flow
 * finished, the screen goes to the main page.
 */
package com.evnerel.cosmetic.feature.account.password;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;

/**
 * 忘记密码 设置新登录密码
 */
public class ResetPasswordActivity extends AppBaseActivity implements View.OnClickListener, SetPasswordContract.View {

  private EditText passwordInput;
  private ImageView passwordToggle;
  private Button confirmButton;

  private SetPasswordContract.Presenter presenter;

  private String phoneNumber;
  private String verifyCode;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_reset_password;
  }

  @Override
  protected void initView(View topView) {
    bindViews();
    presenter = new SetPasswordPresenter(this);
    phoneNumber = getIntent().getStringExtra("phoneNumber");
    verifyCode = getIntent().getStringExtra("verifyCode");
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_reset_pwd_eye:
        // Only an input type of exactly plain text counts as shown; any other type, including the
        // password variation, falls to the else branch and becomes plain text.
        if (passwordInput.getInputType() == InputType.TYPE_CLASS_TEXT) {
          //隐藏密码
          passwordToggle.setImageResource(R.drawable.iv_pwd_hide);
          passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
          //显示密码
          passwordToggle.setImageResource(R.drawable.iv_pwd_show);
          passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        //光标移到末尾
        passwordInput.setSelection(passwordInput.getText().length());
        break;
      case R.id.btn_reset_pwd_confirm:
        // Leading and trailing spaces are dropped here, so the string checked and sent can be
        // shorter than the one that enabled the button.
        String password = passwordInput.getText().toString().trim();
        if (CheckUtils.isLoginPasswordValid(password)) {
          presenter.resetLoginPassword(phoneNumber, password, verifyCode);
        } else {
          SingleToast.showToast(R.string.error_password_format);
        }
        break;
    }
  }

  @Override
  public void onFlowFinished() {
    Skip.toMain(this);
  }

  private void bindViews() {
    passwordInput = (EditText) findViewById(R.id.et_reset_pwd_pwd);
    passwordToggle = (ImageView) findViewById(R.id.iv_reset_pwd_eye);
    confirmButton = (Button) findViewById(R.id.btn_reset_pwd_confirm);

    ToolbarBuilder.with(this).setStyle(0).build();

    bindListeners();
  }

  private void bindListeners() {
    passwordToggle.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    passwordInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void afterTextChanged(Editable editable) {
        // Counts the raw text with its spaces: "  abcd" has length 6 and enables the button,
        // though trimming at confirm leaves 4 characters for the check.
        confirmButton.setEnabled(editable.length() >= 6);
      }
    });
  }
}

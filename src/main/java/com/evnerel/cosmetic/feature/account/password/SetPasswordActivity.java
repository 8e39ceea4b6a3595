/*
 * Lets the user set a login password, or skip it from the toolbar, and opens the main page either
 * way. No phone number or code is read; the presenter's setPassword receives only the trimmed
 * password, checked first with CheckUtils.isLoginPasswordValid. Unlike the two reset screens, the
 * button is enabled by the trimmed length, so spaces alone never enable it.
 */
package com.evnerel.cosmetic.feature.account.password;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;

/**
 * 设置密码
 */
public class SetPasswordActivity extends AppBaseActivity implements View.OnClickListener, SetPasswordContract.View {

  private EditText passwordInput;
  private ImageView passwordToggle;
  private Button confirmButton;

  private SetPasswordContract.Presenter presenter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_set_password;
  }

  @Override
  protected void initView(View topView) {
    // The presenter is created before the views, and the toolbar's text item gets this activity as
    // its click listener, so its clicks reach onClick below.
    presenter = new SetPasswordPresenter(this);
    ToolbarBuilder.with(this).setItems(null, ToolbarBuilder.backItem(), new TextItem(R.string.title_bar_pass, this)).build();

    passwordInput = (EditText) findViewById(R.id.et_set_pwd_pwd);
    passwordToggle = (ImageView) findViewById(R.id.iv_set_pwd_eye);
    confirmButton = (Button) findViewById(R.id.btn_set_pwd_confirm);
    bindListeners();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_set_pwd_eye:
        // Plain text means the password is shown; the password variation or any other type
        // switches the field to plain text.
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
      case R.id.btn_set_pwd_confirm:
        String password = passwordInput.getText().toString().trim();
        if (CheckUtils.isLoginPasswordValid(password)) {
          presenter.setPassword(password);
        } else {
          SingleToast.showToast(R.string.error_password_format);
        }
        break;
      // The toolbar's right-side text lands here and goes to the main page without sending any
      // password.
      case R.id.tv_title_bar_right:
        Skip.toMain(this);
        break;
    }
  }

  @Override
  public void onFlowFinished() {
    Skip.toMain(this);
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
        // Trims before counting: "  abcd " trims to 4 characters and keeps the button disabled,
        // while "abcdef" enables it.
        confirmButton.setEnabled(editable.toString().trim().length() >= 6);
      }
    });
  }
}

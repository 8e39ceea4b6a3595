/*
 * Screen where a user sets a login password or skips that step from the toolbar. The typed text is
 * trimmed, checked by CheckUtils.isLoginPasswordValid, and sent through
 * SetPasswordPresenter.setPassword. Both a successful update and the skip item call
 * Skip.startMainClearTask, so both paths end in the same place. Unlike the reset screens, it reads
 * no Intent extras.
 */
package com.evnerel.cosmetic.feature.account.password.set;

import android.text.Editable;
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

    private EditText passwordEdit;
    private ImageView eyeView;
    private Button confirmButton;

    private SetPasswordContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initView(View view) {
        presenter = new SetPasswordPresenter(this);
        // The right-hand text item is given this activity as its listener; onClick treats
        // R.id.tv_title_bar_right as the skip action.
        ToolbarBuilder.create(this)
                .setItems(null,
                        ToolbarBuilder.createBackItem(),
                        new TextItem(R.string.title_bar_pass, this))
                .build();

        passwordEdit = findViewById(R.id.et_set_pwd_pwd);
        eyeView = findViewById(R.id.iv_set_pwd_eye);
        confirmButton = findViewById(R.id.btn_set_pwd_confirm);
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_set_pwd_eye: {
                // Input type 1 becomes 129 and any other type becomes 1, with the icon swapped;
                // the selection call then keeps the cursor at the end.
                if (passwordEdit.getInputType() == 1) {
                    eyeView.setImageResource(R.drawable.iv_pwd_hide);
                    passwordEdit.setInputType(129);
                } else {
                    eyeView.setImageResource(R.drawable.iv_pwd_show);
                    passwordEdit.setInputType(1);
                }
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
            break;
            case R.id.btn_set_pwd_confirm: {
                String password = passwordEdit.getText().toString().trim();
                if (CheckUtils.isLoginPasswordValid(password)) {
                    presenter.setPassword(password);
                } else {
                    SingleToast.showToast(R.string.error_password_format);
                }
            }
            break;
            // Skip path: goes to the main screen without any request, so no password is set.
            case R.id.tv_title_bar_right: {
                Skip.startMainClearTask(this);
            }
            break;
        }
    }

    @Override
    public void onPasswordUpdated() {
        Skip.startMainClearTask(this);
    }

    private void bindListeners() {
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
                // Trims before counting, unlike the reset screens, so leading and trailing spaces
                // do not count toward the six and six spaces keep the button disabled.
                int length = editable.toString().trim().length();
                confirmButton.setEnabled(length >= 6);
            }
        });
    }
}

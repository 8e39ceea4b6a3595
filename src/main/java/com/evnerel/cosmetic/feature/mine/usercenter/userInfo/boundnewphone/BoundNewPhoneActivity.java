/*
 * Binds a new mobile number: the user enters a phone, requests an SMS code, then submits the typed
 * code. If the launching intent carried a "content" extra, submission goes through
 * bindWithLoginCode and success opens login. Otherwise bindPhone runs; on success the number is
 * stored in CoreData's user info, a BindPhoneSuccessEvent(true) is posted and the screen goes
 * back. The presenter drives the resend countdown through showCountDown and onCountDownFinished.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.boundnewphone;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.event.BindPhoneSuccessEvent;
import com.evnerel.cosmetic.utils.CheckUtils;
import com.evnerel.cosmetic.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;

public class BoundNewPhoneActivity extends AppBaseActivity implements View.OnClickListener, BoundNewPhoneContract.View {
    private EditText etNewPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvCode;
    private Button btnSure;
    private String phone;
    private String code;

    private BoundNewPhoneContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound_new_phone;
    }

    @Override
    protected void initView(View root) {

        // Login code from the intent; null or empty selects the plain bindPhone path in onClick.
        code = getIntent().getStringExtra("content");
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.bound_new_phone)
                .build();
        initView();
        presenter = new BoundNewPhonePresenter(this);
    }

    private void initView() {
        etNewPhone = (EditText) findViewById(R.id.et_inputNewPhone_boundNewPhone);
        etCode = (EditText) findViewById(R.id.et_inputCode_boundNewPhone);
        tvGetCode = (TextView) findViewById(R.id.tv_getCode_boundNewPhone);
        tvCode = (TextView) findViewById(R.id.tv_code_boundNewPhone);
        btnSure = (Button) findViewById(R.id.btn_sure_boundNewPhone);

        // Simulates a tap on the get-code view before the watchers are attached; if that tap
        // reaches onClick, phone is read from the still-empty field and the please-input-phone
        // toast appears.
        tvGetCode.performClick();
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // phone is only assigned in the get-code branch of onClick, so this checks the
                // number from the last code request rather than the current field text.
                if (s.length() > 0 && phone.length() > 0) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }
        });

        etNewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the number clears the typed code; that fires the code watcher, which
                // disables the confirm button until a code is typed again.
                etCode.setText("");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure_boundNewPhone:
                // This local shadows the field: it is the typed SMS code, while this.code is the
                // intent's login code.
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(this.code)) {
                    presenter.bindPhone(phone, code);
                } else {
                    presenter.bindWithLoginCode(this.code, phone, code);
                }
                break;
            case R.id.tv_getCode_boundNewPhone:
                // The number captured here is the one later sent by either bind path.
                phone = etNewPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    SingleToast.showToast(R.string.account_login_please_input_phone);
                } else {
                    // Empty input gets a prompt toast; a non-empty number must pass
                    // CheckUtils.isMobileNumber before a code is requested, otherwise a
                    // format-error toast shows.
                    if (CheckUtils.isMobileNumber(phone)) {
                        presenter.sendVerifyCode(phone);
                    } else {
                        SingleToast.showToast(R.string.error_phone_format);
                    }
                }
                break;
        }
    }

    @Override
    public void showCountDown(int countDown) {
        // Stays unclickable while the countdown runs; countDown arrives as 60 down to 1 from
        // BoundPhoneCountDownUtil.
        tvGetCode.setClickable(false);
        tvGetCode.setText(String.format(getString(R.string.verify_code_reacquire_with_time), countDown));
    }

    @Override
    public void onCountDownFinished() {
        tvGetCode.setClickable(true);
        tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        tvGetCode.setText(R.string.verify_code_reacquire);
    }

    @Override
    public void showVerifyCode(String verifyCode) {
        // Shows the code string from the server's verify-code response.
        tvCode.setText(verifyCode);
    }

    @Override
    public void onBindSuccess(String message) {
        SingleToast.showToast(message);
        // Only the plain bind path updates the stored mobile; the login-code path replaces the
        // session through CoreData.login instead.
        CoreData.getUserInfo().setMobile(phone);
        EventBus.getDefault().post(new BindPhoneSuccessEvent(true));
        onBackPressed();
    }

    @Override
    public void onLoginSuccess() {
        Skip.startLogin(this);
    }
}

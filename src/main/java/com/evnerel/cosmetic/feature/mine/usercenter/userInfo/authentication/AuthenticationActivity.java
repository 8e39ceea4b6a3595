/*
 * Collects a real name and an ID number, and enables the verify button only when both trimmed
 * fields are non-empty. The two values go to AuthenticationPresenter, which calls back
 * onVerifyResult. On a match this screen opens the bound-new-phone screen and stays open. It is
 * registered on the default EventBus from initView until onDestroy, so a BindPhoneSuccessEvent
 * with bound true, posted after a successful bind, finishes it.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.authentication;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.event.BindPhoneSuccessEvent;
import com.evnerel.cosmetic.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenticationActivity extends AppBaseActivity implements View.OnClickListener, AuthenticationContract.View {
    private EditText etRealName;
    private EditText etIdNo;
    private Button btnAuthentication;
    private AuthenticationContract.Presenter presenter;

    /**
     * Trimmed copies of the two inputs that onClick sends to the presenter; each stays null until
     * its field's watcher first fires.
     */
    private String realName;
    private String idNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initView(View root) {
        presenter = new AuthenticationPresenter(this);

        // Registered here and unregistered in onDestroy; otherwise the bus would keep delivering
        // to, and referencing, a destroyed activity.
        EventBus.getDefault().register(this);

        etRealName = (EditText) findViewById(R.id.et_realName_authentication);
        etIdNo = (EditText) findViewById(R.id.et_idNo_authentication);

        btnAuthentication = (Button) findViewById(R.id.btn_authentication);

        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it calls finish(); an event with bound false leaves the
     * screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccessEvent(BindPhoneSuccessEvent event) {
        if (event.getBound()) {
            finish();
        }
    }

    private void initListeners() {
        etRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher updates only its own value and then rechecks both, e.g. typing a
                // name while idNo is still null keeps the button disabled.
                realName = s.toString().trim();

                if (isNotEmpty(realName) && isNotEmpty(idNo)) {
                    btnAuthentication.setEnabled(true);
                } else {
                    btnAuthentication.setEnabled(false);
                }
            }
        });

        etIdNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                idNo = s.toString().trim();

                if (isNotEmpty(realName) && isNotEmpty(idNo)) {
                    btnAuthentication.setEnabled(true);
                } else {
                    btnAuthentication.setEnabled(false);
                }
            }
        });
    }

    /**
     * Null counts as empty because both values start null; whitespace-only input reaches here as
     * "" since the watchers trim it.
     */
    private boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_authentication:
                // ID number goes first, then name, matching the contract's verify signature.
                presenter.verify(idNo, realName);
                break;
            case R.id.img_back_authentication:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onVerifyResult(boolean matched) {
        if (matched) {
            SingleToast.showToast(getString(R.string.verify_success));
            // A match does not close this screen; it closes only when the bind screen later posts
            // a BindPhoneSuccessEvent with bound true.
            Skip.startBoundNewPhone(this, null);
        } else {
            SingleToast.showToast(getString(R.string.verify_failed));
        }
    }
}

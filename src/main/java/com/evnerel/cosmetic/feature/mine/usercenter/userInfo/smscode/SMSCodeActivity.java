/*
 * Screen that verifies the user's stored mobile number with an SMS code before moving on to
 * binding a new number. On setup it creates a SmsCodePresenter with itself and requests a code. It
 * also shows the number with its middle digits masked. The presenter and the shared countdown call
 * back through the SmsCodeContract.View methods to update the countdown label, show the returned
 * code and open the next screen. The screen also listens on EventBus for BindPhoneSuccessEvent and
 * closes itself once the new number is bound.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.smscode;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.event.BindPhoneSuccessEvent;
import com.evnerel.cosmetic.view.VerifyCodeInputView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短息验证码验证
 */
public class SMSCodeActivity extends AppBaseActivity implements View.OnClickListener, SmsCodeContract.View {

    /**
     * Enabled only once six or more digits are in the code input.
     */
    private Button nextButton;
    private VerifyCodeInputView codeInput;
    private TextView countDownView;
    private TextView codeText;
    private SmsCodeContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smscode;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy; this screen stays open under the next
        // one, so the subscription is what later closes it.
        EventBus.getDefault().register(this);
        presenter = new SmsCodePresenter(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 换绑验证完成
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccessEvent(BindPhoneSuccessEvent event) {
        // Only a successful bind closes the screen; an event whose getBound is false leaves it
        // open.
        if(event.getBound())finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_smsCode:
                onBackPressed();
                break;
            case R.id.btn_next_smsCode:
                // Both submitting and resending use the mobile number stored in CoreData, not
                // anything typed on this screen.
                String mobile = CoreData.getUserInfo().getMobile();
                String code = codeInput.getEditContent();
                presenter.submitCode(mobile, code);
                break;
            case R.id.tv_verify_code_count_down_smsCode:
                // The presenter ignores this while the shared 60-second countdown is still
                // running.
                presenter.requestCode(CoreData.getUserInfo().getMobile());
                break;
        }
    }

    @Override
    public void onVerifySuccess() {
        // This screen is not finished here; BindPhoneSuccessEvent closes it later.
        Skip.startBoundNewPhone(this, null);
    }

    private void initView() {
        TextView mobileText = findViewById(R.id.tv_phoneNum_smsCode);
        codeInput = findViewById(R.id.view_verify_code_input_smsCode);
        nextButton = findViewById(R.id.btn_next_smsCode);
        countDownView = findViewById(R.id.tv_verify_code_count_down_smsCode);
        codeText = findViewById(R.id.tv_code_sms);

        countDownView.performClick();
        String mobile = CoreData.getUserInfo().getMobile();
        if (mobile != null) {
            presenter.requestCode(mobile);
            // Masks the middle four digits of an 11-digit number, e.g. 13812345678 becomes
            // 138****5678; text that does not match the pattern is shown unchanged.
            mobileText.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }

        bindListeners();
    }

    private void bindListeners() {
        countDownView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        codeInput.setInputCompleteListener(new VerifyCodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                nextButton.setEnabled(true);
            }

            @Override
            public void onInputLengthChanged(int textLength) {
                // Checked on every length change, so deleting a digit disables the button again.
                nextButton.setEnabled(textLength >= 6);
            }
        });
    }

    @Override
    public void onCountDownTick(int seconds) {
        // seconds runs from 60 down to 1, one call per second.
        countDownView.setText(String.format(getString(R.string.verify_code_reacquire_with_time), seconds));
    }

    @Override
    public void onCountDownFinished() {
        // Makes the label tappable again so the user can request a new code.
        countDownView.setClickable(true);
        countDownView.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        countDownView.setText(R.string.verify_code_reacquire);
    }

    @Override
    public void showCode(String code) {
        codeText.setText(code);
    }
}

/*
 * Shows the current bound phone number with its middle digits masked, and sends the user either to
 * an SMS-code step or to an authentication step to change it. It listens on the default EventBus
 * from initView until onDestroy. When a bind-success event arrives on the main thread and reports
 * the phone as bound, the screen closes itself.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.changeboundphone;

import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.event.BindPhoneSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeBoundPhoneActivity extends AppBaseActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_bound_phone;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        TextView etPhoneNum = findViewById(R.id.tv_phoneNum_changeBoundPhone);
        if(CoreData.getUserInfo() != null){
            // The pattern keeps the first three and last four digits of an eleven-digit run and
            // masks the four between, so 13812345678 becomes 138****5678. A mobile string with no
            // eleven consecutive digits matches nothing and is shown unchanged.
            etPhoneNum.setText(CoreData.getUserInfo().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccessEvent(BindPhoneSuccessEvent event) {
        // Only a bound result closes the screen; an event with getBound() false leaves it open.
        if (event.getBound()) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_changeBoundPhone:
                onBackPressed();
                break;
            case R.id.relayout_primaryPhoneReceiveSMS:
                Skip.startSmsCode(ChangeBoundPhoneActivity.this);
                break;
            case R.id.relayout_primaryPhoneCannotReceiveSMS:
                Skip.startAuthentication(ChangeBoundPhoneActivity.this);
                break;
        }
    }
}

/*
 * Runs the security settings screen. Its click handler goes back, or opens the login-password or
 * pay-password change screen, depending on the view id. initView does no setup of its own.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.securitysettings;

import android.view.View;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;

public class SecuritySettingsActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * 页面初始化
     */
    @Override
    protected void initView(View savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_settings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_securitySettings://返回
                // Closes the screen the same way the system back key does.
                onBackPressed();
                break;
            case R.id.relayout_loginPassword://登录密码
                Skip.startModifyLoginPassword(this);
                break;
            case R.id.relayout_payPassword://支付密码
                Skip.startModifyPayPassword(this);
                break;
            // Any other id does nothing.
            default:
                break;
        }
    }
}

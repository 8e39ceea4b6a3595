/*
 * Runs the user center menu. It sets the toolbar title and sends taps on four rows to the personal
 * info, address, security settings and account binding screens through Skip.
 */
package com.evnerel.cosmetic.feature.mine.usercenter;

import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;

public class UserCenterActivity extends AppBaseActivity implements View.OnClickListener {


    /**
     * 页面初始化
     */
    @Override
    protected void initView(View savedInstanceState) {
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.userCenter_user_center)
                .build();
        // The activity is the listener for all four rows, and onClick tells them apart by view id.
        findViewById(R.id.relayout_userInfo_userCenter).setOnClickListener(this);
        findViewById(R.id.relayout_addressManager).setOnClickListener(this);
        findViewById(R.id.relayout_securitySettings).setOnClickListener(this);
        findViewById(R.id.ll_bind_account).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relayout_userInfo_userCenter: //个人信息
                Skip.startUserInfo(this);
                break;
            case R.id.relayout_addressManager://地址管理
                Skip.startAddress(this);
                break;
            case R.id.relayout_securitySettings://安全设置
                Skip.startSecuritySettings(this);
                break;
            case R.id.ll_bind_account://绑定账号
                Skip.startAccountBind(this);
                break;
            // Any id other than these four rows does nothing.
            default:
                break;

        }
    }
}

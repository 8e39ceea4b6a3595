/*
 * Runs the settings screen. Taps on four rows go to online customer service, a contact page, the
 * service terms page or logout. The screen also shows the app's version name. Logout goes through
 * SettingPresenter; on success it comes back to onLogoutSuccess, which leaves the session and
 * opens the login screen.
 */
package com.evnerel.cosmetic.feature.mine.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.CoreDataHelper;
import com.evnerel.cosmetic.utils.qiyu.QiyuUtil;

public class SettingActivity extends AppBaseActivity implements View.OnClickListener,
        SettingContract.View {

    private SettingContract.Presenter presenter;


    @Override
    protected void initView(View view) {
        // Created before the click listeners are set, so the presenter exists by the time the
        // logout row can be tapped.
        presenter = new SettingPresenter(this);

        ToolbarBuilder.create(this)
                .setTitleRes(R.string.mine_set)
                .build();
        findViewById(R.id.relayout_onlineService_setting).setOnClickListener(this);
        findViewById(R.id.relayout_contactUs_setting).setOnClickListener(this);
        findViewById(R.id.relayout_service_terms).setOnClickListener(this);
        findViewById(R.id.relayout_logout).setOnClickListener(this);

        TextView appVersionText = (TextView) findViewById(R.id.tv_appVersion);
        String appVersion;
        try {
            PackageManager manager = this.getPackageManager();
            // Flags 0 asks for the basic package info, which already includes versionName.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            appVersion = info.versionName;

            // The versionName resource is a format string, and the version name fills its
            // placeholder.
            appVersionText.setText(String.format(getString(R.string.versionName), appVersion));

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version text keeps whatever the layout gives it.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.relayout_onlineService_setting:
                QiyuUtil.openCustomerService(this);
                break;
            case R.id.relayout_contactUs_setting:
                // Both web pages go through Skip.startWeb with a title string resource and the
                // page address.
                Skip.startWeb(this, R.string.setting_contact_us, Config.customerServicePageUrl);
                break;
            case R.id.relayout_service_terms:
                Skip.startWeb(this, R.string.setting_service_term, "http://terms.example/protocol/html/service_terms.html");
                break;
            case R.id.relayout_logout:
                // The screen does not change here. It moves on only when the presenter calls
                // onLogoutSuccess.
                presenter.logout();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onLogoutSuccess() {
        // Steps run in this order: the stored session is cleared through CoreData, the listeners
        // held by CoreDataHelper are dropped, and then the login screen is started.
        CoreData.logout();
        CoreDataHelper.clearListeners();
        Skip.startLogin(this);
    }
}

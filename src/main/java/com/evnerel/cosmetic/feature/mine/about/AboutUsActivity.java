/*
 * Shows the about screen with a toolbar title, the installed app's version name put into a
 * formatted string, and one row that opens a web page for enterprise authentication. If the
 * version lookup fails, the stack trace is printed and the text view keeps whatever the layout
 * gave it.
 */
package com.evnerel.cosmetic.feature.mine.about;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;

public class AboutUsActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.aboutMeizhuangMall)
                .build();
        findViewById(R.id.ll_about_us_enterprise_auth).setOnClickListener(this);

        try {
            TextView tv_versionName = findViewById(R.id.tv_versionName);
            // Reads this package's own version name through PackageManager. NameNotFoundException
            // is a checked exception, which is why this block sits in a try.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_versionName.setText(String.format(getString(R.string.versionName), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // 企业认证
        if (v.getId() == R.id.ll_about_us_enterprise_auth) {
            Skip.startWeb(this, R.string.about_us_enterprise_auth, "https://mall.example/specialActivities/buslic.html");
        }
    }
}

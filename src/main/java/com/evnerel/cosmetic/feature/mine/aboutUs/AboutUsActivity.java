/*
 * Shows the about screen: it sets the layout and title, fills the version label from the installed
 * package's version name, and opens a fixed protocol page in a web view when the protocol row is
 * clicked.
 */
package com.evnerel.cosmetic.feature.mine.aboutUs;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initTitleBar(R.string.aboutMeizhuangMall);

        // set version name dynamically from the manifest
        try {
            TextView tvVersionName = findViewById(R.id.tv_versionName);

            //noinspection ConstantConditions
            String versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            // The versionName resource is a format pattern, and the manifest version name (for
            // example "1.2.0") is passed to it as the first argument.
            String format = getString(R.string.versionName);
            tvVersionName.setText(String.format(format, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the protocol row is handled here. Clicks on any other view id match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.lLayout_protocol_aboutUs:
                Skip.toWebView(this, R.string.privacy_protocol,
                        "http://files.cosmetic-mall.example/protocol/html/%E7%BE%8E%E7%"
                                + "A7%98%E9%9A%90%E7%A7%81%E6%9D%A1%E6%AC%BE.html");
                break;
        }
    }

}

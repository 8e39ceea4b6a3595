/*
 * Inflates the third-party login layout and builds its toolbar with title resource 0; it has no
 * fields, no presenter, and its click handler does nothing.
 */
package com.evnerel.cosmetic.feature.account.login;

import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;

public class ThirdPartyLoginActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_party_login;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this)
                .setTitleRes(0)
                .build();
    }

    @Override
    public void onClick(View v) {
    }
}

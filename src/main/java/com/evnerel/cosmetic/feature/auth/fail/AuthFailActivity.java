/*
 * Shows a failure screen for a verification step. The step's title string resource id arrives in
 * the "title" extra and is used for the toolbar and for a heading that adds a failure suffix. For
 * identity verification a retry button may appear, which opens the identity screen; a success
 * result from that child is passed up with code 200. Another control opens customer service.
 */
package com.evnerel.cosmetic.feature.auth.fail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ActivityToolbar;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.utils.qiyu.QiyuUtil;

/**
 * 审核失败
 */
public class AuthFailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvSubmit;

    @Override
    protected void initView(View view) {
        ActivityToolbar toolbar = ToolbarBuilder.create(this).setTitleRes(R.string.cart_title).build();
        tvTitle = findViewById(R.id.tv_title);
        tvSubmit = findViewById(R.id.tv_submit);

        Intent intent = getIntent();
        // "title" holds a string resource id, used both as the toolbar title and with getString
        // below; a missing extra reads as 0.
        int type = intent.getIntExtra("title", 0);
        toolbar.setTitle(type);
        if (type == R.string.auth_identity) {
            int verifyCode = intent.getIntExtra("content", 0);
            // The retry button is shown unless "content" is -2; a missing "content" reads as 0 and
            // so shows it.
            if (verifyCode != -2) {
                tvSubmit.setVisibility(View.VISIBLE);
            }
        }
        tvTitle.setText(getString(type) + "失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 200 result for request 158 is forwarded, so this screen's caller also sees success.
        if (requestCode == 158 && resultCode == 200) {
            setResult(200);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_fail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_service:
                QiyuUtil.openCustomerService(this);
                break;
            case R.id.tv_submit:
                Skip.startAuthIdentity(this);
                break;
        }
    }
}

/*
 * Shows a failed-authentication screen whose toolbar title and body text come from the launching
 * intent. A retry button is revealed only when the title is the identity-authentication string.
 * When the flow started from here later returns result 200 for request 158, this screen passes
 * that result on and closes.
 */
package com.evnerel.cosmetic.feature.mine.auth.fail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;

public class AuthFailActivity extends BaseActivityT implements View.OnClickListener {
    private ToolbarBuilder.ActivityToolbar toolbar;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_fail;
    }

    @Override
    protected void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tvSubmit = view.findViewById(R.id.tv_submit);

        // A missing "title" extra gives 0, which matches no string resource id, so the else branch
        // below runs.
        int title = getIntent().getIntExtra("title", 0);
        String content = getIntent().getStringExtra("comment");

        toolbar.setTitle(title);
        tvContent.setText(content);

        // Only the identity case reveals the submit button, so other auth types show the failure
        // text with no retry action.
        if (title == R.string.mine_auth_identity) {
            tvSubmit.setVisibility(View.VISIBLE);
            tvTitle.setText("身份认证失败");
        } else {
            tvTitle.setText(R.string.mine_auth_through_false);
        }
    }

    @Override
    protected void initModel() {
        toolbar = ToolbarBuilder.create(this)
                .initToolbar(R.string.cart_title)
                .build();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays result 200 to this screen's own caller and finishes, so a success in the retry
        // flow also dismisses this failure screen.
        if (requestCode == 158 && resultCode == 200) {
            setResult(200);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, and ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.ll_service:
                Skip.toChat(this);
                break;
            case R.id.tv_submit:
                Skip.toAuthIdentity(this);
                break;
        }
    }

}

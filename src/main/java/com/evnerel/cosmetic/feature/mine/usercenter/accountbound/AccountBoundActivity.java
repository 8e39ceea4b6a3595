/*
 * Gives the base activity the account-binding layout and closes the screen like the back key when
 * a click on its back image reaches onClick.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.accountbound;

import android.view.View;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;

public class AccountBoundActivity extends AppBaseActivity implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_bound;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    public void onClick(View view) {
        // Only the back image's id is handled; clicks from other views do nothing.
        switch (view.getId()){
            case R.id.img_back_accountBound:
                onBackPressed();
                break;
        }
    }
}

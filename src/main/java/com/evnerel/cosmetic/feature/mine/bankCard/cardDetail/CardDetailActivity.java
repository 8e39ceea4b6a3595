/*
 * Card detail screen that only inflates activity_card_detail through the base activity; it
 * holds no state and loads no data.
 */
package com.evnerel.cosmetic.feature.mine.bankCard.cardDetail;

import android.view.View;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;

public class CardDetailActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Override
    protected void initView(View view) {
    }
}

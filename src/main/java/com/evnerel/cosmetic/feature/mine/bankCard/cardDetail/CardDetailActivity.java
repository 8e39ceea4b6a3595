/*
 * Card detail screen that only inflates activity_card_detail after the base activity setup; it
 * holds no state and loads no data.
 */
package com.evnerel.cosmetic.feature.mine.bankCard.cardDetail;

import android.os.Bundle;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivity;

public class CardDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
    }
}

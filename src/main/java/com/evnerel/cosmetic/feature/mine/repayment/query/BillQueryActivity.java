/*
 * Hosts the bill query tabs: a ViewPager filled by BillQueryPager, with the "content" intent value
 * (default 1) passed to it, and linked to a TabLayout. The activity subscribes to EventBus while
 * it exists. A PAY order-state event only sets a flag. The next onResume clears that flag and
 * calls reLoadData on the first two pages, and the fragments reload when they see it in their own
 * onResume.
 */
package com.evnerel.cosmetic.feature.mine.repayment.query;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import android.support.design.widget.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillQueryActivity extends BaseActivityT {
    private TabLayout tabLayout;
    private ViewPager pager;

    private boolean reload;

    @Override
    protected void initView(View view) {
        Intent intent = getIntent();
        int anInt = intent.getIntExtra("content", 1);
        tabLayout = findViewById(R.id.tab_bill_query);
        pager = findViewById(R.id.vp_bill_query);
        billQueryPager = new BillQueryPager(this, getSupportFragmentManager(), anInt);
        pager.setAdapter(billQueryPager);
        // Keeps up to two pages on each side of the current one alive, so the first two tabs stay
        // attached while the user switches between them.
        pager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(pager);
        // Registration happens in initView and is undone in onDestroy, so events arrive for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this).initToolbar(R.string.bill_bill_query, true, false);
    }

    private BillQueryPager billQueryPager;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload requests, so one payment event leads to one
        // reload.
        if (reload) {
            reload = false;
            // The casts assume page 0 is a BillQueryCurrentFragment and page 1 is a
            // BillQueryWaitFragment; any other pager order throws ClassCastException.
            BillQueryCurrentFragment fragment = (BillQueryCurrentFragment) billQueryPager.getItem(0);
            BillQueryWaitFragment fragment1 = (BillQueryWaitFragment) billQueryPager.getItem(1);
            fragment.reLoadData();
            fragment1.reLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(OrderStateData orderStateData) {
        if (orderStateData.getState() == OrderStateData.OrderState.PAY) {
            reload = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_query;
    }
}

/*
 * Hosts the bill query tabs, where a BillQueryPager given the "content" extra backs a ViewPager
 * linked to a TabLayout. The activity listens on EventBus for OrderStateData. A PAY state only
 * sets a flag, and the next onResume refreshes the first two pages once.
 */
package com.evnerel.cosmetic.feature.blanknote.query;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import android.support.design.widget.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillQueryActivity extends AppBaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BillQueryPager pagerAdapter;
    private boolean needsRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_query;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.bill_bill_query).build();

        // Defaults to 1 when the extra is absent and is handed unchanged to the pager.
        int content = getIntent().getIntExtra("content", 1);

        tabLayout = findViewById(R.id.tab_bill_query);
        viewPager = findViewById(R.id.vp_bill_query);
        pagerAdapter = new BillQueryPager(this, getSupportFragmentManager(), content);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Registered here and unregistered in onDestroy, so events arrive for the activity's whole
        // life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needsRefresh) {
            // Cleared first so later resumes do not reload again; several PAY events before one
            // resume collapse into a single refresh.
            needsRefresh = false;
            // The casts require a BillQueryCurrentFragment at position 0 and a
            // BillQueryWaitFragment at position 1; any other type throws ClassCastException.
            BillQueryCurrentFragment currentFragment = (BillQueryCurrentFragment) pagerAdapter.getItem(0);
            BillQueryWaitFragment waitFragment = (BillQueryWaitFragment) pagerAdapter.getItem(1);
            currentFragment.requestRefresh();
            waitFragment.requestReload();
        }

    }

    /**
     * MAIN delivery writes the flag on the same thread on which onResume reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(OrderStateData data) {
        // Events with any other state are ignored.
        if (data.getState() == OrderStateData.OrderState.PAY) {
            needsRefresh = true;
        }
    }
}

/*
 * Screen that shows the user's orders across five tabbed pages, one OrderTypeFragment per tab. It
 * opens on the tab given by the "type" intent extra. It listens on EventBus for OrderStateData so
 * a change shows on screen: the other tabs are reset, and the visible tab either drops the order
 * or reloads.
 */
package com.evnerel.cosmetic.feature.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.feature.order.item.OrderTypeFragment;
import android.support.design.widget.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城订单
 */
public class OrderListActivity extends AppBaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderListAdapter adapter;
    /**
     * Initial tab index from the intent, 0 (the "all" tab) when the extra is absent; it must lie
     * in 0 to 4.
     */
    private int tabType;

    @Override
    protected void initView(View view) {
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        tabType = getIntent().getIntExtra("type", 0);
        tabLayout = findViewById(R.id.tab_shop_order);
        viewPager = findViewById(R.id.vp_shop_order);
        adapter = new OrderListAdapter(getSupportFragmentManager());
        // Five is more than the four other pages, so no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabType);
        tabLayout.setupWithViewPager(viewPager);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderStateChange(OrderStateData data) {
        int item = viewPager.getCurrentItem();
        int orderId = data.getOrderId();
        OrderStateData.OrderState state = data.getState();
        // getOrderFragment creates and caches any tab not yet built, so the loop below reaches all
        // five.
        OrderTypeFragment fragment = adapter.getOrderFragment(item);
        for (int i = 0; i < 5; i++) {
            if (i != item) adapter.getOrderFragment(i).reset();
        }
        // On a filtered tab (1 to 4) the changed order is removed. On the "all" tab it is removed
        // only when deleted; otherwise the list reloads.
        if (item > 0) {
            fragment.removeOrderItem(orderId);
        } else {
            if (state == OrderStateData.OrderState.DELETE) {
                fragment.removeOrderItem(orderId);
            } else {
                fragment.refresh();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_order;
    }


    @Override
    public void onClick(View v) {
        // Every click delivered here just goes back.
        onBackPressed();
    }
}

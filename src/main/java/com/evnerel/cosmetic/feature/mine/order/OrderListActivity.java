/*
 * Order list screen: a ViewPager with one OrderTypeFragment per status tab, opened on the tab
 * given by the "type" extra, with the TabLayout linked to it. It is subscribed to EventBus from
 * initView until onDestroy. When an OrderStateData event arrives, it resets every other tab and
 * updates the visible one.
 */
package com.evnerel.cosmetic.feature.mine.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.feature.mine.order.item.OrderTypeFragment;
import android.support.design.widget.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseActivityT {

    private TabLayout layout;
    private ViewPager viewPager;
    private OrderListAdapter vpAdapter;
    private int currentItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this,R.color.red_FF));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_order;
    }

    @Override
    protected void initView(View view) {
        // A default of 0 opens the first tab.
        currentItem = getIntent().getIntExtra("type", 0);
        layout = findViewById(R.id.tab_shop_order);
        viewPager = findViewById(R.id.vp_shop_order);

        vpAdapter = new OrderListAdapter(getSupportFragmentManager());
        viewPager.setAdapter(vpAdapter);
        viewPager.setCurrentItem(currentItem);

        layout.setupWithViewPager(viewPager);

        // Paired with unregister in onDestroy; without that call the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this)
                .initToolbar(new ToolbarBuilder.ToolbarItem(R.string.main_tab_order).setTextColor(R.color.white),
                new ToolbarBuilder.ToolbarItem(R.drawable.iv_back_white, 1, null),
                null).setColor(ContextCompat.getColor(App.getInstance(),R.color.red_FF))
                .build();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it calls into fragments that own views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderStateChange(OrderStateData data){
        int index = viewPager.getCurrentItem();
        int orderId = data.getOrderId();
        OrderStateData.OrderState state = data.getState();
        OrderTypeFragment fragment = vpAdapter.getItem(index);
        //除当前item外，重置其他item
        for (int i = 0; i < 5; i++) {
            if (i != index) {
                vpAdapter.getItem(i).reset();
            }
        }
        // Any tab after the first gets deleteSuccess with the id. The first tab gets deleteSuccess
        // only for a DELETE state and is otherwise refreshed as a whole.
        if (index > 0) {
            fragment.deleteSuccess(orderId);//刷新当前item
        } else {
            if (state == OrderStateData.OrderState.DELETE)
                fragment.deleteSuccess(orderId);//刷新当前item
            else
                fragment.refresh();//刷新当前item
        }
    }
}

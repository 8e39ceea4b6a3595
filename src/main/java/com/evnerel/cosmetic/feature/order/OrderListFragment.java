/*
 * Fragment version of the order list, with the same five tabs and the same OrderStateData handling
 * as OrderListActivity. It is hosted inside another screen through the child FragmentManager. It
 * always opens on the first tab and keeps the ViewPager's default offscreen limit. It registers on
 * EventBus when its view is built and unregisters when the view is destroyed, so events are
 * handled only while a view exists.
 */
package com.evnerel.cosmetic.feature.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.BaseFragment;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.feature.order.item.OrderTypeFragment;
import android.support.design.widget.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderListAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tab_shop_order);
        viewPager = view.findViewById(R.id.vp_shop_order);
        // The child manager is used because the tab fragments live inside this fragment.
        adapter = new OrderListAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Paired with the unregister in onDestroyView; rebuilding the view registers again.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderStateChange(OrderStateData data) {
        int item = viewPager.getCurrentItem();
        int orderId = data.getOrderId();
        OrderStateData.OrderState state = data.getState();
        OrderTypeFragment fragment = adapter.getOrderFragment(item);
        // getOrderFragment builds any tab not yet created, so each of the other four tabs is
        // reset.
        for (int i = 0; i < 5; i++) {
            if (i != item) adapter.getOrderFragment(i).reset();
        }
        // Filtered tabs drop the changed order. The "all" tab drops it only on DELETE and reloads
        // otherwise.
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
}

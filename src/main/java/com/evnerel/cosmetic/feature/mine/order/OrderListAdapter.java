/*
 * Pager adapter for the five order tabs; it keeps one OrderTypeFragment per position, so the
 * activity always reaches the same instance.
 */
package com.evnerel.cosmetic.feature.mine.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.evnerel.cosmetic.feature.mine.order.item.OrderTypeFragment;

public class OrderListAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled lazily by getItem and instantiateItem. Its size of 5 matches titles, and any position outside 0 to 4
     * throws.
     */
    private OrderTypeFragment[] pool = new OrderTypeFragment[5];
    public static final String[] titles = new String[]{
            "全部",
            "待付款",
            "待发货",
            "待收货",
            "待评价"
            };

    public OrderListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public OrderTypeFragment getItem(int position) {
        OrderTypeFragment fragment = null;
        if (pool[position] == null) {
            fragment = new OrderTypeFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its page position as the "type" argument.
            bundle.putInt("type", position);
            fragment.setArguments(bundle);
            pool[position] = fragment;
        } else {
            fragment = pool[position];
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OrderTypeFragment fragment = (OrderTypeFragment) super.instantiateItem(container, position);
        pool[position] = fragment;
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so titles and pool must stay the same length.
        return titles.length;
    }
}

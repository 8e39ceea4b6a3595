/*
 * Pager adapter for the five order tabs that keeps its own array of fragments so callers can reach
 * a tab's fragment by index. getOrderFragment builds each fragment lazily, with its tab index as
 * the "type" argument. instantiateItem replaces the cached entry with the fragment the
 * FragmentManager actually attaches, which may be one restored from saved state.
 */
package com.evnerel.cosmetic.feature.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.evnerel.cosmetic.feature.order.item.OrderTypeFragment;

/**
 * 订单分类列表适配器
 */
public class OrderListAdapter extends FragmentPagerAdapter {

    /**
     * Tab titles indexed by position; the order must match the "type" values 0 to 4.
     */
    public static final String[] TITLES = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
    /**
     * Indexed by tab position; a position outside 0 to 4 throws.
     */
    private OrderTypeFragment[] fragments = new OrderTypeFragment[5];

    public OrderListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getOrderFragment(position);
    }

    public OrderTypeFragment getOrderFragment(int position) {
        // The argument is applied only to a newly created fragment; a cached one keeps its own.
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        OrderTypeFragment fragment;
        if (fragments[position] == null) {
            fragment = new OrderTypeFragment();
            fragments[position] = fragment;
            fragment.setArguments(bundle);
        } else {
            fragment = fragments[position];
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OrderTypeFragment fragment = (OrderTypeFragment) super.instantiateItem(container, position);
        // Keeps the cache pointing at the attached instance, so getOrderFragment returns the
        // fragment actually on screen.
        fragments[position] = fragment;
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return 5;
    }
}

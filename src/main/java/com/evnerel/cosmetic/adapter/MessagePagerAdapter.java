/*
 * Supplies the three message tabs of a ViewPager, each one a MessageFragment whose type argument
 * tells it which category to show. Fragments are created on first request and cached in an array
 * indexed by page, so getItem and direct callers of getFragment get the same instance for a given
 * position.
 */
package com.evnerel.cosmetic.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evnerel.cosmetic.feature.message.MessageFragment;

/**
 * 消息界面适配器
 */

public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab titles by position. The array lengths and the count of 3 must match, and a position
     * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] titles = {"活动福利", "订单通知", "系统通知"};
    private MessageFragment[] fragments = new MessageFragment[3];

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public MessageFragment getFragment(int type) {
        MessageFragment fragment;
        if (fragments[type] == null) {
            fragment = new MessageFragment();
            Bundle b = new Bundle();
            // The page index itself becomes the type argument that the fragment reads.
            b.putInt("type", type);
            fragment.setArguments(b);
            fragments[type] = fragment;
        } else {
            fragment = fragments[type];
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return 3;
    }
}

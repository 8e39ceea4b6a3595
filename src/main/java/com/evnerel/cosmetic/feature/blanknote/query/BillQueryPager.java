/*
 * Pages the bill screens in a view pager: page 0 is the current-bill fragment, page 1 the wait
 * fragment, and any later page the unaccounted fragment, with titles from the bill_query array.
 * Each fragment is created once and cached in a field, so getItem returns the same instance every
 * time.
 */
package com.evnerel.cosmetic.feature.blanknote.query;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evnerel.cosmetic.R;

/**
 * 本期账单，下月账单，未出账单的分页
 */

public class BillQueryPager extends FragmentStatePagerAdapter {
    private final String[] titles;
    private final int month;
    private BillQueryCurrentFragment currentFragment;
    private BillQueryWaitFragment waitFragment;
    private BillQueryUnaccountedFragment unaccountedFragment;

    public BillQueryPager(Context context, FragmentManager fm, int month) {
        super(fm);
        this.month = month;
        titles = context.getResources().getStringArray(R.array.bill_query);
    }

    @Override
    public int getCount() {
        // The page count follows the length of the string array.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (currentFragment == null) {
                currentFragment = new BillQueryCurrentFragment();
                Bundle arg = new Bundle();
                arg.putInt("content", month);
                currentFragment.setArguments(arg);
            }
            return currentFragment;
        } else if (position == 1) {
            if (waitFragment == null) {
                waitFragment = new BillQueryWaitFragment();
                Bundle arg = new Bundle();
                arg.putInt("content", month);
                waitFragment.setArguments(arg);
            }
            return waitFragment;
        } else {
            if (unaccountedFragment == null) {
                unaccountedFragment = new BillQueryUnaccountedFragment();
            }
            return unaccountedFragment;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles[position];
        // Page 0 is prefixed with month and page 1 with the next month, wrapping 12 to 1. month +
        // 1 adds before concatenating, so month 5 puts "6" in front. Later pages keep the plain
        // title.
        if (position == 0) {
            title = month + title;
        } else if (position == 1) {
            if (month == 12) {
                title = "1" + title;
            } else {
                title = month + 1 + title;
            }
        }
        return title;
    }
}

/*
 * Supplies the tabs of the monthly bill query screen, one for each entry of the bill_query string
 * array. Positions 0 and 1 give the current and waiting fragments, and each receives the month
 * under the "content" argument key. Every later position gives the unaccounted fragment. Each
 * fragment is created once and kept in a field, so repeated getItem calls return the same
 * instance, and tab titles prefix the array entry with the month or the following month.
 */
package com.evnerel.cosmetic.feature.mine.repayment.query;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evnerel.cosmetic.R;

/**
 * 月账单查询
 */
public class BillQueryPager extends FragmentStatePagerAdapter {

    private final String[] stringArray;
    /**
     * Month number supplied by the caller; for the title of the next tab, 12 is followed by 1.
     */
    private final int month;
    private BillQueryUnaccountedFragment unaccountedFragment;
    private BillQueryCurrentFragment currentFragment;
    private BillQueryWaitFragment waitFragment;

    public BillQueryPager(Context context, FragmentManager fm, int month) {
        super(fm);
        this.month = month;
        Resources resources = context.getResources();
        stringArray = resources.getStringArray(R.array.bill_query);
    }

    @Override
    public int getCount() {
        return stringArray.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            if (currentFragment == null) {
                currentFragment = new BillQueryCurrentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("content", month);
                currentFragment.setArguments(bundle);
            }
            fragment = currentFragment;
        } else if (position == 1) {
            if (waitFragment == null) {
                waitFragment = new BillQueryWaitFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("content", month);
                waitFragment.setArguments(bundle);
            }
            fragment = waitFragment;
        } else {
            if (unaccountedFragment == null) {
                unaccountedFragment = new BillQueryUnaccountedFragment();
            }
            fragment = unaccountedFragment;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle = stringArray[position];
        if (position == 0) {
            // Example: month 5 gives "5" followed by the array entry.
            pageTitle = month + pageTitle;
        } else if (position == 1) {
            if (month == 12) {
                pageTitle = "1" + pageTitle;
            } else {
                // The expression is evaluated left to right, so month + 1 is added as numbers
                // before the title is appended. Month 5 gives "6", not "51".
                pageTitle = month + 1 + pageTitle;
            }
        }
        return pageTitle;
    }
}

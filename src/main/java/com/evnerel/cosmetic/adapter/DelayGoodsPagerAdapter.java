/*
 * Gives a ViewPager one DelayGoodsFragment page per GoodsCategory, passing the category id under
 * the "categoryId" argument key and using the category name as the page title. setData refills the
 * held list in place. getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the
 * pager drop and rebuild every page to match the new categories.
 */
package com.evnerel.cosmetic.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.feature.delay.DelayGoodsFragment;

import java.util.List;

public class DelayGoodsPagerAdapter extends FragmentStatePagerAdapter {
    private List<GoodsCategory> mCategoryList;

    public DelayGoodsPagerAdapter(FragmentManager fragmentManager, List<GoodsCategory> categoryList) {
        super(fragmentManager);
        mCategoryList = categoryList;
    }

    @Override
    public Fragment getItem(int position) {
        DelayGoodsFragment fragment = new DelayGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("categoryId", mCategoryList.get(position).getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mCategoryList.get(position).getName();
    }

    public void setData(List<GoodsCategory> categoryList) {
        // Clears and refills the list given to the constructor, so that list must be mutable and
        // the caller sees the change; passing that same list object would empty it before the
        // copy.
        mCategoryList.clear();
        mCategoryList.addAll(categoryList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

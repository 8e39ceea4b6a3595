/*
 * Gives each goods category its own CategoryDetailFragment page, titled with the category name,
 * and rebuilds every page when the category list is replaced.
 */
package com.evnerel.cosmetic.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.feature.category.detail.CategoryDetailFragment;

import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private List<GoodsCategory> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<GoodsCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CategoryDetailFragment();
        Bundle bundle = new Bundle();
        // The fragment learns its category only through the "categoryId" long argument.
        bundle.putLong("categoryId", categories.get(position).getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    public void setData(List<GoodsCategory> categories) {
        // Clears and refills the list given to the constructor, so the caller's list changes too.
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
        // fragments, so new categories get fresh arguments.
        return POSITION_NONE;
    }
}

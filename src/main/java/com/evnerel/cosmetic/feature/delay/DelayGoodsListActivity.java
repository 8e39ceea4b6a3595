/*
 * Hosts one tab per root goods category over a view pager, and shows the selected tab's text as
 * the title bar. onCreate builds the empty pager and tabs first, then asks the presenter for the
 * root categories. showTab fills the pager adapter, and tabLayout rebuilds its tabs from it
 * because of setupWithViewPager. Selecting the first tab afterwards triggers the listener that
 * sets the title.
 */
package com.evnerel.cosmetic.feature.delay;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.adapter.DelayGoodsPagerAdapter;
import com.evnerel.cosmetic.data.entity.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

public class DelayGoodsListActivity extends AppBaseActivity implements DelayGoodsContract.View {
    private DelayGoodsPagerAdapter mDelayGoodsPagerAdapter;
    private DelayGoodsContract.Presenter mDelayGoodsPresenter;
    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delay_goods_list;
    }

    @Override
    protected void initView(View rootView) {
        // Must run before the presenter request, so mDelayGoodsPagerAdapter is not null when
        // showTab is called back.
        initView();

        mDelayGoodsPresenter = new DelayGoodsPresenter(this);
        mDelayGoodsPresenter.getRootCategory();
    }

    @Override
    public void showTab(@NonNull List<GoodsCategory> categoryList) {
        mDelayGoodsPagerAdapter.setData(categoryList);
        // Posted so it runs after the tab layout has rebuilt its tabs from the new adapter data.
        // An empty category list leaves no tab 0, and the null check covers that case.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
            }
        });
    }

    @Override
    public void showDelayGoodsList(@NonNull List<FakeGoods> fakeGoodsList) {

    }

    private void initView() {
        ToolbarBuilder.create(this).setTitleText(null).build();
        tabLayout = findViewById(R.id.tab_delay_goods);
        ViewPager viewPager = findViewById(R.id.vp_delay_goods);
        mDelayGoodsPagerAdapter =
                new DelayGoodsPagerAdapter(getSupportFragmentManager(), new ArrayList<GoodsCategory>());
        viewPager.setAdapter(mDelayGoodsPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The title changes only for tabs that have text.
                if (tab.getText() != null) {
                    ((TextView) findViewById(R.id.tv_title_bar_title)).setText(tab.getText().toString());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}

/*
 * Shows the sub-categories of one root as tabs over a ViewPager, with pages supplied by
 * CategoryPagerAdapter. It reads the root id, the target category id and a title from intent
 * extras. It reuses CategoryPresenter to load the root's sub-categories and selects the tab whose
 * id matches the target category.
 */
package com.evnerel.cosmetic.feature.category.detail;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.adapter.CategoryPagerAdapter;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.feature.category.CategoryContract;
import com.evnerel.cosmetic.feature.category.CategoryPresenter;
import android.support.design.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailActivity extends AppBaseActivity implements CategoryContract.View {
    private String categoryName;
    private long categoryId;
    private long rootCategoryId;

    private TabLayout tabLayout;
    private CategoryContract.Presenter presenter;
    private CategoryPagerAdapter adapter;
    private int selectedIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_detail;
    }

    @Override
    protected void initView(View view) {
        // initData runs first so that categoryName is set before the toolbar title is built from
        // it.
        this.initData();
        this.initView();
    }

    /**
     * Root categories, the search keyword and the banner are not used on this screen, so these
     * callbacks do nothing.
     */
    @Override
    public void showRootCategories(@NonNull List<GoodsCategory> categories) {

    }

    @Override
    public void showSubCategories(@NonNull List<GoodsCategory> categories) {
        // Finds the tab index for categoryId; if no id matches, selectedIndex keeps its previous
        // value, which is 0 on the first load.
        for (int i = 0; i < categories.size(); i++) {
            GoodsCategory category = categories.get(i);
            if (category.getId() == categoryId) {
                this.selectedIndex = i;
                break;
            }
        }
        adapter.setData(categories);
        // Selection is posted so it runs after the current pass, once the tab layout has picked up
        // the pager's new data; a null tab is skipped.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = tabLayout.getTabAt(CategoryDetailActivity.this.selectedIndex);
                if (tab != null) {
                    tab.select();
                }
            }
        });
    }

    @Override
    public void showSearchKeyword(@NonNull String keyword) {

    }

    @Override
    public void showRootPicture(String picUrl) {

    }

    private void initData() {
        this.categoryName = getIntent().getStringExtra("categoryName");
        // Missing extras read as 0.
        this.rootCategoryId = getIntent().getLongExtra("rootCategoryId", 0);
        this.categoryId = getIntent().getLongExtra("categoryId", 0);
        presenter = new CategoryPresenter(this);
        presenter.loadSubCategories(this.rootCategoryId);
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_category_detail);
        ViewPager viewPager = findViewById(R.id.vp_category_detail);
        adapter = new CategoryPagerAdapter(getSupportFragmentManager(), new ArrayList<>());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        ToolbarBuilder
                .create(this)
                .setTitleText(this.categoryName)
                .build();
    }
}

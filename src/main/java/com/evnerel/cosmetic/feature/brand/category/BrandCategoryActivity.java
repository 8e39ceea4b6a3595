/*
 * Shows one pager tab per brand, each tab holding a CategoryDetailFragment flagged as a brand
 * listing, and opens on the tab whose brand id equals the categoryId extra. initView reads the
 * extras, sets the toolbar title and links the pager to the tab strip through an adapter that
 * starts empty. It then requests the brands; the response fills the adapter and a posted task
 * selects the matching tab.
 */
package com.evnerel.cosmetic.feature.brand.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.data.entity.BrandList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.feature.category.detail.CategoryDetailFragment;
import android.support.design.widget.TabLayout;

import java.util.List;

public class BrandCategoryActivity extends AppBaseActivity {

    private long categoryId;
    private String categoryName;
    /**
     * Index of the tab selected after loading; it stays 0 when no brand id matches, so the first
     * tab is shown.
     */
    private int selectedIndex;
    /**
     * Set by the search loop to each brand it checks, so it ends as the match or, without one, the
     * last brand in the list.
     */
    private Brand brand;
    private TabLayout tabLayout;
    private BrandCategoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_category;
    }

    @Override
    protected void initView(View view) {
        categoryName = getIntent().getStringExtra("categoryName");
        categoryId = getIntent().getLongExtra("categoryId", 0);

        ToolbarBuilder.create(this)
                .setTitleText(categoryName)
                .build();
        ViewPager viewPager = (ViewPager)findViewById(R.id.vp_category_detail);
        adapter = new BrandCategoryAdapter(this);
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tab_category_detail);
        tabLayout.setupWithViewPager(viewPager);

        loadBrands();
    }

    private void loadBrands(){
        // Only this single request is made, so the tabs are limited to the brands this one page
        // returns.
        DataManager.getInstance().getBrandPage(1,200).subscribe(new RemoteDataObserver(this) {
            @Override
            public void onNext(Object value) {
                showBrands((BrandList) value);
            }

            public void showBrands(BrandList brandList){

                int size = brandList.getBrandList().size();
                // Stops at the first brand whose id equals categoryId; for example, ids [5, 9, 12]
                // with categoryId 9 give selectedIndex 1.
                for(int i = 0 ;i<size;i++){
                    brand = brandList.getBrandList().get(i);
                    if(brand.getId()== categoryId){
                        selectedIndex=i;
                        break;
                    }
                }
                adapter.setData(brandList.getBrandList());
                // The selection is posted so it runs after the tab strip has rebuilt its tabs from
                // the adapter change; the null check covers an empty brand list, where getTabAt
                // returns null.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        TabLayout.Tab tab = tabLayout.getTabAt(selectedIndex);
                        if(tab != null){
                            tab.select();
                        }
                    }
                });
            }
        });
    }


    /**
     * Creates a detail fragment for each brand when the pager asks for it, passing that brand's id
     * under "categoryId" with "isBrand" set to true.
     */
    class BrandCategoryAdapter extends FragmentStatePagerAdapter{

        private List<Brand> data;
        BrandCategoryAdapter(AppCompatActivity activity){
            super(activity.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            // There are zero pages until setData runs, so the pager is empty while the request is
            // pending.
            return data != null?data.size():0;
        }

        @Override
        public Fragment getItem(int position) {

            CategoryDetailFragment fragment = new CategoryDetailFragment();
            Bundle args = new Bundle();
            args.putLong("categoryId", data.get(position).getId());
            args.putBoolean("isBrand", true);
            fragment.setArguments(args);

            return fragment;
        }

        public void setData(List<Brand> data){
            // The previous list is cleared and dropped before the new one is taken;
            // notifyDataSetChanged then makes the pager and its linked tabs rebuild.
            if(this.data != null){
                this.data.clear();
                this.data = null;
            }
            this.data = data;
            notifyDataSetChanged();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).getName();
        }
    }
}

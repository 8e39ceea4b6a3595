package com.evnerel.cosmetic.feature.category.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.brand.category.BrandCategoryActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.home.Rows;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Goods of a category (tabs = its sub categories) and goods by brand tabs. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailTest {

    static Intent open(Class<? extends Activity> screen, String name, long root, long picked) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("categoryName", name).putExtra("rootCategoryId", root).putExtra("categoryId", picked);
    }

    /** The selected tab's title, once the tabs have come from the server. */
    static String selectedTab(Activity screen) {
        TabLayout tabs = screen.findViewById(R.id.tab_category_detail);
        Ui.idleUntil("the tabs", () -> tabs.getTabCount() > 0 && tabs.getSelectedTabPosition() >= 0);
        Rows.pause();
        return tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
    }

    /** The goods names on the page of a tab (a sub category or brand id), once loaded. */
    static String goodsOf(AppCompatActivity screen, long id, int position) {
        Ui.idleUntil("the page of " + id, () -> page(screen, id) != null);
        RecyclerView goods = Rows.filled(page(screen, id), position + 1);
        return ((TextView) Rows.at(goods, position).findViewById(R.id.tv_category_detail_goods_name)).getText().toString();
    }

    static RecyclerView page(AppCompatActivity screen, long id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getLong("categoryId") == id && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_category_detail);
            }
        }
        return null;
    }

    @Test
    public void categoryDetailOpensOnTheTappedSubCategoryAndListsItsGoods() {
        CategoryDetailActivity screen = Robolectric.buildActivity(CategoryDetailActivity.class,
                open(CategoryDetailActivity.class, "彩妆", 2, 22)).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_category_detail);
        assertEquals("粉底", selectedTab(screen));
        assertEquals("口红", tabs.getTabAt(0).getText().toString());
        assertEquals("朱砂持妆粉底液", goodsOf(screen, 22, 0));
        Rows.tap(page(screen, 22), 0);
        assertEquals(5L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));

        tabs.getTabAt(0).select();
        assertEquals("朱砂润唇膏", goodsOf(screen, 21, 1));
        assertEquals(2, page(screen, 21).getAdapter().getItemCount());
    }

    @Test
    public void brandTabsOpenOnTheTappedBrandAndListItsGoods() {
        BrandCategoryActivity screen = Robolectric.buildActivity(BrandCategoryActivity.class,
                open(BrandCategoryActivity.class, "品牌", 9001, 4)).setup().get();
        assertEquals("海盐", selectedTab(screen));
        assertEquals("海盐矿物面霜（跨境）", goodsOf(screen, 4, 0));
        assertEquals(2, page(screen, 4).getAdapter().getItemCount());
        Rows.tap(page(screen, 4), 1);
        assertEquals(10L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
    }
}

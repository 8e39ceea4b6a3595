package com.evnerel.cosmetic.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.activity.seckill.SecKillActivity;
import com.evnerel.cosmetic.feature.brand.BrandListActivity;
import com.evnerel.cosmetic.feature.brand.detail.BrandDetailActivity;
import com.evnerel.cosmetic.feature.category.detail.CategoryDetailActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.goods.hot.HotActivity;
import com.evnerel.cosmetic.feature.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A4: the home tab's sections, filled from the shop server, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The main screen on its home tab, with every header row and the first feed page loaded. */
    static MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = Rows.filled(main.findViewById(R.id.rv_home_wrap), 11);
        Rows.at(home, 8);
        Rows.at(home, 0);
        return main;
    }

    static RecyclerView inner(RecyclerView home, int row, int listId) {
        View view = Rows.at(home, row);
        RecyclerView list = listId == 0 ? (RecyclerView) view : view.findViewById(listId);
        return Rows.filled(list, 1);
    }

    @Test
    public void homeShowsEverySectionAndItsTapsOpenTheirScreens() {
        MainActivity main = openHome();
        RecyclerView home = main.findViewById(R.id.rv_home_wrap);
        assertEquals("面霜", ((TextView) main.findViewById(R.id.tv_home_search_keyword)).getText().toString());

        RecyclerView categories = inner(home, 2, 0);
        assertEquals(3, categories.getAdapter().getItemCount());
        Rows.tap(categories, 0);
        Intent category = Rows.started(CategoryDetailActivity.class);
        assertEquals("护肤", category.getStringExtra("categoryName"));
        assertEquals(1L, category.getLongExtra("rootCategoryId", 0));

        inner(home, 4, R.id.rv_home_seckill);
        View countdown = Rows.at(home, 4);
        assertTrue(((TextView) countdown.findViewById(R.id.tv_home_seckill_minute)).getText().toString().matches("\\d\\d"));
        countdown.findViewById(R.id.iv_home_seckill).performClick();
        Rows.started(SecKillActivity.class);

        RecyclerView brands = inner(home, 6, R.id.rv_home_brand);
        assertEquals(4, brands.getAdapter().getItemCount());
        Rows.tap(brands, 1);
        Intent brand = Rows.started(BrandDetailActivity.class);
        assertEquals(2L, brand.getLongExtra("brandId", 0));
        assertEquals("朱砂", brand.getStringExtra("brandName"));
        Rows.at(home, 6).findViewById(R.id.ll_home_brand).performClick();
        Rows.started(BrandListActivity.class);

        assertEquals(5, inner(home, 7, R.id.rv_home_coupon).getAdapter().getItemCount());

        RecyclerView hot = inner(home, 8, R.id.rv_home_hot_sell);
        Rows.tap(hot, 0);
        assertEquals(2L, Rows.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        Rows.at(home, 8).findViewById(R.id.ll_home_hot_sell).performClick();
        assertEquals(0, Rows.started(HotActivity.class).getIntExtra("pageType", -1));
        Rows.pause(); // a second launch of one screen within 500 ms is dropped
        Rows.at(home, 9).findViewById(R.id.tv_home_recommend).performClick();
        assertEquals(1, Rows.started(HotActivity.class).getIntExtra("pageType", -1));

        // the feed: best sellers among new and hot goods, two to a row
        View first = Rows.at(home, 10);
        assertEquals("青禾补水面膜", ((TextView) first.findViewById(R.id.tv_home_recommend_name)).getText().toString());
        Rows.pause();
        first.performClick();
        assertEquals(3L, Rows.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));

        main.findViewById(R.id.ll_home_nar_search).performClick();
        Rows.started(SearchActivity.class);
        main.findViewById(R.id.iv_home_message).performClick();
        Rows.started(LoginActivity.class);
    }
}

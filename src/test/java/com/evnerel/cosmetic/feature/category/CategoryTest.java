package com.evnerel.cosmetic.feature.category;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.brand.category.BrandCategoryActivity;
import com.evnerel.cosmetic.feature.category.detail.CategoryDetailActivity;
import com.evnerel.cosmetic.feature.home.Rows;
import com.evnerel.cosmetic.feature.search.SearchActivity;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category tab, its roots, their sub categories (or brands) and where a cell leads. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void loggedOut() {
        CoreData.logout();
    }

    static String name(RecyclerView list, int position, int textId) {
        TextView text = textId == 0 ? (TextView) Rows.at(list, position) : Rows.at(list, position).findViewById(textId);
        return text.getText().toString();
    }

    static void subsAre(RecyclerView subs, String first) {
        Ui.idleUntil("the sub grid of " + first, () -> subs.getAdapter().getItemCount() > 0
                && first.equals(name(subs, 0, R.id.tv_category_sub_category_name)));
    }

    @Test
    public void categoryTabShowsRootsAndSubsAndOpensTheGoodsOfACell() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(1).performClick();
        Rows.pause();
        RecyclerView roots = Rows.filled(main.findViewById(R.id.rv_category_root), 4);
        RecyclerView subs = main.findViewById(R.id.rv_category_sub);
        assertEquals("彩妆", name(roots, 1, 0));
        subsAre(subs, "面霜");
        assertEquals(3, subs.getAdapter().getItemCount());
        Ui.idleUntil("the search hint", () -> "面霜".equals(((TextView) main.findViewById(R.id.tv_category_search_keyword)).getText().toString()));

        Rows.tap(roots, 1);
        subsAre(subs, "口红");
        Rows.tap(subs, 1);
        Intent detail = Ui.started(CategoryDetailActivity.class);
        assertEquals("彩妆", detail.getStringExtra("categoryName"));
        assertEquals(2L, detail.getLongExtra("rootCategoryId", 0));
        assertEquals(22L, detail.getLongExtra("categoryId", 0));

        // the brand root lists brands; a brand opens the goods by brand tabs
        Rows.tap(roots, 3);
        subsAre(subs, "青禾");
        assertEquals(4, subs.getAdapter().getItemCount());
        Rows.tap(subs, 2);
        Intent brand = Ui.started(BrandCategoryActivity.class);
        assertEquals(9001L, brand.getLongExtra("rootCategoryId", 0));
        assertEquals(3L, brand.getLongExtra("categoryId", 0));

        main.findViewById(R.id.ll_category_search).performClick();
        Ui.started(SearchActivity.class);
        main.findViewById(R.id.iv_msg).performClick();
        Ui.started(LoginActivity.class);
    }
}

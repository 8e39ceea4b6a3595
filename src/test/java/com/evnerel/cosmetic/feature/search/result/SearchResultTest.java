package com.evnerel.cosmetic.feature.search.result;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.home.Rows;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Search results, sorted by price either way and narrowed to a category of the result. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    static SearchResultActivity open(String keyword) {
        return Robolectric.buildActivity(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchResultActivity.class).putExtra("searchKeyword", keyword)).setup().get();
    }

    static void shows(RecyclerView list, String... expected) {
        Rows.show(list, R.id.tv_category_detail_goods_name, expected);
    }

    @Test
    public void resultsSortByPriceAndNarrowToACategory() {
        SearchResultActivity screen = open("青禾");
        RecyclerView results = screen.findViewById(R.id.rv_search_result);
        assertEquals("青禾", ((TextView) screen.findViewById(R.id.tv_search_result_nav_keyword)).getText().toString());
        shows(results, "青禾保湿面霜", "青禾修护精华", "青禾补水面膜");

        View price = screen.findViewById(R.id.rl_search_result_price);
        price.performClick();
        shows(results, "青禾补水面膜", "青禾保湿面霜", "青禾修护精华");
        price.performClick();
        shows(results, "青禾修护精华", "青禾保湿面霜", "青禾补水面膜");

        // the category menu offers "all" and the categories of the result
        screen.findViewById(R.id.tv_search_result_category).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView categories = Rows.filled(menu.getContentView().findViewById(R.id.rv_pop_category_menu), 4);
        assertEquals(4, categories.getAdapter().getItemCount());
        Rows.tap(categories, 3);
        shows(results, "青禾补水面膜");
        Rows.tap(results, 0);
        assertEquals(3L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
    }

    @Test
    public void nothingFoundHidesTheSortBar() {
        SearchResultActivity screen = open("没有这种东西");
        View bar = screen.findViewById(R.id.ll_search_result_action_bar);
        Ui.idleUntil("the sort bar hidden", () -> bar.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.v_search_result_menu_divider).getVisibility());
    }
}

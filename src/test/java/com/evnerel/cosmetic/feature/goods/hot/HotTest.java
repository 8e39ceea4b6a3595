package com.evnerel.cosmetic.feature.goods.hot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.home.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The hot and the recommended goods lists with their price sort and category menu. */
@RunWith(RobolectricTestRunner.class)
public class HotTest {

    static HotActivity open(int pageType) {
        return Robolectric.buildActivity(HotActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotActivity.class).putExtra("pageType", pageType)).setup().get();
    }

    static void shows(RecyclerView list, String... expected) {
        Rows.show(list, R.id.tv_hot_goods_name, expected);
    }

    /** Opens the category menu and picks the entry at a position (0 is "all"). */
    static void pickCategory(HotActivity screen, int position, int entries) {
        screen.findViewById(R.id.tv_hot_category).performClick();
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_pop_category_menu);
        assertEquals(entries, Rows.filled(menu, entries).getAdapter().getItemCount());
        Rows.tap(menu, position);
    }

    @Test
    public void hotGoodsSortByPriceAndNarrowToACategory() {
        HotActivity screen = open(0);
        RecyclerView goods = screen.findViewById(R.id.rv_hot);
        shows(goods, "青禾保湿面霜", "青禾修护精华", "青禾补水面膜", "朱砂丝绒口红", "雾岛晨露香水", "海盐矿物面霜（跨境）");
        screen.findViewById(R.id.rl_hot_price).performClick();
        shows(goods, "青禾补水面膜", "朱砂丝绒口红", "青禾保湿面霜", "青禾修护精华", "海盐矿物面霜（跨境）", "雾岛晨露香水");

        // the shade under the category menu is a tap target that closes it
        screen.findViewById(R.id.tv_hot_category).performClick();
        View shade = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.v_pop_category_shade);
        Ui.idleUntil("a shade taller than a line", () -> shade.getHeight() > 100);
        shade.performClick();
        pickCategory(screen, 1, 6);
        shows(goods, "青禾保湿面霜", "海盐矿物面霜（跨境）");
        screen.findViewById(R.id.rl_hot_price).performClick();
        shows(goods, "海盐矿物面霜（跨境）", "青禾保湿面霜");
        Rows.tap(goods, 0);
        assertEquals(9L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
    }

    @Test
    public void recommendedGoodsHaveTheirOwnListSortAndCategories() {
        HotActivity screen = open(1);
        RecyclerView goods = screen.findViewById(R.id.rv_hot);
        shows(goods, "青禾修护精华", "青禾补水面膜", "朱砂持妆粉底液", "雾岛晨露香水", "雾岛夜航香水");
        pickCategory(screen, 4, 5);
        shows(goods, "雾岛晨露香水", "雾岛夜航香水");
        screen.findViewById(R.id.rl_hot_price).performClick();
        // a user's pause: the ascending list is answered before the second tap asks for descending
        Ui.pause("the ascending list", 1500);
        screen.findViewById(R.id.rl_hot_price).performClick();
        shows(goods, "雾岛夜航香水", "雾岛晨露香水");
        // "all" lifts the category again
        screen.findViewById(R.id.tv_hot_general).performClick();
        Ui.pause("the general order", 1500);
        pickCategory(screen, 0, 5);
        shows(goods, "青禾修护精华", "青禾补水面膜", "朱砂持妆粉底液", "雾岛晨露香水", "雾岛夜航香水");
    }
}

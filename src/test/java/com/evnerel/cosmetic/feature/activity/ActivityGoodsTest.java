package com.evnerel.cosmetic.feature.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.cart.CartActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.home.Rows;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new-user and the certified-member exclusive goods. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGoodsTest {

    @After
    public void loggedOut() {
        CoreData.logout();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserGoodsShowTheirPriceAndTheCartAsksForLogin() {
        CoreData.logout();
        NewUserGoodsActivity screen = Robolectric.buildActivity(NewUserGoodsActivity.class).setup().get();
        RecyclerView goods = screen.findViewById(R.id.rv_new_user_activity_goods);
        Rows.show(goods, R.id.tv_activity_goods_name, "青禾补水面膜", "朱砂润唇膏");
        View second = Rows.at(goods, 1);
        assertEquals("¥19.90", text(second, R.id.tv_activity_goods_price));
        assertEquals("¥79.00", text(second, R.id.tv_activity_goods_origin_price));
        assertEquals("新用户专享", text(second, R.id.tv_activity_goods_tag));
        second.performClick();
        assertEquals(6L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        screen.findViewById(R.id.iv_to_cart).performClick();
        Ui.started(LoginActivity.class);
    }

    @Test
    public void memberGoodsShowTheirPriceAndTheCartOpensForAUser() {
        Session.signIn();
        AuthGoodsActivity screen = Robolectric.buildActivity(AuthGoodsActivity.class).setup().get();
        RecyclerView goods = screen.findViewById(R.id.rv_auth_activity_goods);
        Rows.show(goods, R.id.tv_activity_goods_name, "雾岛晨露香水", "青禾修护精华");
        View first = Rows.at(goods, 0);
        assertEquals("¥399.00", text(first, R.id.tv_activity_goods_price));
        assertEquals("认证专享", text(first, R.id.tv_activity_goods_tag));
        first.performClick();
        assertEquals(7L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        screen.findViewById(R.id.iv_to_cart).performClick();
        Ui.started(CartActivity.class);
    }
}

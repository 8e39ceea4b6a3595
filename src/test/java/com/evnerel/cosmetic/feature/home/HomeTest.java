package com.evnerel.cosmetic.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.activity.NewUserGoodsActivity;
import com.evnerel.cosmetic.feature.activity.seckill.SecKillActivity;
import com.evnerel.cosmetic.feature.brand.BrandListActivity;
import com.evnerel.cosmetic.feature.brand.detail.BrandDetailActivity;
import com.evnerel.cosmetic.feature.category.detail.CategoryDetailActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.goods.hot.HotActivity;
import com.evnerel.cosmetic.feature.search.SearchActivity;
import com.evnerel.cosmetic.feature.webview.WebViewActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.widget.HomeRedBagDialog;
import com.evnerel.cosmetic.widget.RedBagResultDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's sections, filled from the shop server, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    @After
    public void loggedOut() {
        CoreData.logout();
    }

    /** The main screen on its home tab, with every header row and the first feed page loaded. */
    static MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = Rows.filled(main.findViewById(R.id.rv_home_wrap), 11);
        // every section has answered once the credit row (on the first screen) takes taps
        Ui.idleUntil("the sections loaded", () -> home.findViewHolderForAdapterPosition(3) != null
                && home.findViewHolderForAdapterPosition(3).itemView.hasOnClickListeners());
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
        Intent category = Ui.started(CategoryDetailActivity.class);
        assertEquals("护肤", category.getStringExtra("categoryName"));
        assertEquals(1L, category.getLongExtra("rootCategoryId", 0));

        Rows.tap(home, 1);
        assertEquals("http://shop.example/specialActivities/qualityGoods.html",
                Ui.started(WebViewActivity.class).getStringExtra("url"));
        // the credit row and the member picture ask a visitor to log in first
        Rows.tap(home, 3);
        Ui.started(LoginActivity.class);
        Rows.at(home, 5).findViewById(R.id.iv_home_activity_new_user).performClick();
        Ui.started(NewUserGoodsActivity.class);
        Rows.pause();
        Rows.at(home, 5).findViewById(R.id.iv_home_activity_auth).performClick();
        Ui.started(LoginActivity.class);

        inner(home, 4, R.id.rv_home_seckill);
        View countdown = Rows.at(home, 4);
        Ui.idleUntil("the countdown", () -> ((TextView) countdown.findViewById(R.id.tv_home_seckill_minute)).getText().toString().matches("\\d\\d"));
        countdown.findViewById(R.id.iv_home_seckill).performClick();
        Ui.started(SecKillActivity.class);

        RecyclerView brands = inner(home, 6, R.id.rv_home_brand);
        assertEquals(4, brands.getAdapter().getItemCount());
        Rows.tap(brands, 1);
        Intent brand = Ui.started(BrandDetailActivity.class);
        assertEquals(2L, brand.getLongExtra("brandId", 0));
        assertEquals("朱砂", brand.getStringExtra("brandName"));
        Rows.at(home, 6).findViewById(R.id.ll_home_brand).performClick();
        Ui.started(BrandListActivity.class);

        assertEquals(5, inner(home, 7, R.id.rv_home_coupon).getAdapter().getItemCount());

        RecyclerView hot = inner(home, 8, R.id.rv_home_hot_sell);
        Rows.tap(hot, 0);
        assertEquals(2L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        Rows.at(home, 8).findViewById(R.id.ll_home_hot_sell).performClick();
        assertEquals(0, Ui.started(HotActivity.class).getIntExtra("pageType", -1));
        Rows.pause(); // a second launch of one screen within 500 ms is dropped
        Rows.at(home, 9).findViewById(R.id.tv_home_recommend).performClick();
        assertEquals(1, Ui.started(HotActivity.class).getIntExtra("pageType", -1));

        // the feed: best sellers among new and hot goods, two to a row
        View first = Rows.at(home, 10);
        assertEquals("青禾补水面膜", ((TextView) first.findViewById(R.id.tv_home_recommend_name)).getText().toString());
        Rows.pause();
        first.performClick();
        assertEquals(3L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));

        main.findViewById(R.id.ll_home_nar_search).performClick();
        Ui.started(SearchActivity.class);
        Rows.pause();
        main.findViewById(R.id.iv_home_message).performClick();
        Ui.started(LoginActivity.class);
    }

    /** Shows a banner page and taps it. */
    static void tapBanner(RecyclerView home, int page) {
        ViewPager pager = (ViewPager) ((ViewGroup) Rows.at(home, 0).findViewById(R.id.banner_main)).getChildAt(0);
        Ui.idleUntil("the banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        pager.setCurrentItem(page, false);
        Ui.idleUntil("banner page " + page, () -> shown(pager) != null);
        shown(pager).performClick();
    }

    private static View shown(ViewPager pager) {
        if (pager.getWidth() == 0 || pager.getScrollX() != pager.getCurrentItem() * pager.getWidth()) return null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) return child;
        }
        return null;
    }

    @Test
    public void bannersOpenTheGoodsBrandOrWebPageOfTheirLink() {
        MainActivity main = openHome();
        RecyclerView home = main.findViewById(R.id.rv_home_wrap);
        tapBanner(home, 0);
        assertEquals(1L, Ui.started(GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        tapBanner(home, 1);
        Intent brand = Ui.started(BrandDetailActivity.class);
        assertEquals(2L, brand.getLongExtra("brandId", 0));
        assertEquals("朱砂", brand.getStringExtra("brandName"));
        tapBanner(home, 2);
        assertTrue(Ui.started(WebViewActivity.class).getStringExtra("url").startsWith("https://"));
    }

    static List<Integer> myCoupons() {
        List<Integer> ids = new ArrayList<>();
        CouponBean mine = Session.await(DataManager.getInstance().getCouponPage(0, 1));
        for (CouponBean.CouponItemBean c : mine.getCouponList()) ids.add(c.getId());
        return ids;
    }

    static void toast(String text) {
        Ui.idleUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCouponOfTheHomeRowIsClaimedOnce() {
        Session.signIn();
        MainActivity main = openHome();
        RecyclerView coupons = inner(main.findViewById(R.id.rv_home_wrap), 7, R.id.rv_home_coupon);
        View coupon = Rows.at(coupons, 1);
        assertEquals("护肤品类券", ((TextView) coupon.findViewById(R.id.tv_home_coupon_name)).getText().toString());
        assertEquals("30", ((TextView) coupon.findViewById(R.id.tv_home_coupon_value)).getText().toString());
        coupon.findViewById(R.id.tv_tv_home_coupon_collect).performClick();
        toast("领取成功");
        assertEquals(List.of(2), myCoupons());

        // the row is not refreshed; a second tap is refused by the server
        coupon.findViewById(R.id.tv_tv_home_coupon_collect).performClick();
        toast("您已领取过该优惠券");
        assertEquals(List.of(2), myCoupons());
    }

    @Test
    public void claimingACouponWithoutLoginLeadsToLogin() {
        MainActivity main = openHome();
        RecyclerView coupons = inner(main.findViewById(R.id.rv_home_wrap), 7, R.id.rv_home_coupon);
        Rows.at(coupons, 0).findViewById(R.id.tv_tv_home_coupon_collect).performClick();
        toast("请先登录");
        Ui.started(LoginActivity.class);
    }

    @Test
    public void aNewUserTakesTheRedBagAndIsShownTheNewUserGoods() {
        Session.signIn();
        openHome();
        Dialog bag = shown(HomeRedBagDialog.class);
        bag.findViewById(R.id.btn_getMoney).performClick();
        Dialog result = shown(RedBagResultDialog.class);
        assertEquals("10.0", ((TextView) result.findViewById(R.id.tv_count_redBag)).getText().toString());
        assertEquals(0, new BigDecimal("10.00").compareTo(Session.await(DataManager.getInstance().getUserAccount()).getBalance()));
        result.findViewById(R.id.rl_redBagResult).performClick();
        Ui.started(NewUserGoodsActivity.class);
    }

    /** The dialog of a class the app has shown (the update offer may come up over it). */
    static Dialog shown(Class<? extends Dialog> type) {
        Ui.idleUntil("a " + type.getSimpleName(), () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) return true;
            return false;
        });
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) return d;
        throw new AssertionError();
    }
}

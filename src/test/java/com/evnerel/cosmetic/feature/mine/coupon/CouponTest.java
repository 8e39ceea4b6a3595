package com.evnerel.cosmetic.feature.mine.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.category.detail.CategoryDetailActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My coupons, the coupon center and the coupon history. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myCouponsListTheClaimedOnesAndUseOpensTheirGoods() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.claimCoupon(2));
        MainActivity main = Screens.mineTab();
        main.findViewById(R.id.fl_coupons_mine).performClick();
        CouponActivity coupons = Ui.next(CouponActivity.class);

        RecyclerView rows = coupons.findViewById(R.id.rv_coupon);
        Ui.idleUntil("the claimed coupon", () -> Screens.texts(Screens.row(rows, 0)).contains("护肤品类券"));
        View row = Screens.row(rows, 0);
        assertEquals("¥30", text(row, R.id.tv_coupon_value));
        assertEquals("满199.00减30.00", text(row, R.id.tv_coupon_reduction));
        assertEquals("分类优惠券", text(row, R.id.tv_coupon_title));
        assertEquals("全场通用", text(row, R.id.tv_coupon_type));
        assertEquals("2026-01-01 00:00:00-2030-12-31 23:59:59", text(row, R.id.tv_coupon_period));
        row.findViewById(R.id.tv_submit).performClick();
        CategoryDetailActivity goods = Ui.next(CategoryDetailActivity.class);
        assertEquals("护肤品类券", goods.getIntent().getStringExtra("categoryName"));
        assertEquals(1L, goods.getIntent().getLongExtra("rootCategoryId", 0));

        List<CouponBean.CouponItemBean> held = Session.await(dm.getCouponPage(0, 1)).getCouponList();
        assertEquals(1, held.size());
        assertEquals(2, held.get(0).getId());
    }

    /** The coupon list of a page of the history's pager (0 used, 1 expired). */
    static RecyclerView historyPage(CouponHistoryActivity history, int page) {
        ViewPager pager = history.findViewById(R.id.vp_coupon_history);
        Ui.idleUntil("both history pages", () -> pager.getChildCount() == 2);
        return pager.getChildAt(page).findViewById(R.id.rv_coupon);
    }

    @Test
    public void theCenterClaimsACouponAndTheHistoryShowsTheUsedOne() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        int addressId = Integer.parseInt(Session.await(dm.saveAddress(0, "李四", "13800002222", "学院路 1 号",
                1, 101, 10101, 1010101, true)).getAddressId());
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        coupons.findViewById(R.id.tv_coupon_center).performClick();
        CouponCenterActivity center = Ui.next(CouponCenterActivity.class);
        RecyclerView rows = center.findViewById(R.id.rv_coupon);
        Ui.idleUntil("the claimable coupons", () -> Screens.texts(Screens.row(rows, 0)).contains("全场通用券"));
        View first = Screens.row(rows, 0);
        assertEquals("立即领取", text(first, R.id.tv_submit));
        assertEquals("无限制", text(first, R.id.tv_coupon_period));
        first.findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the claim", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Session.await(dm.getCouponPage(0, 1)).getCouponList().get(0).getId());

        // an order paid down with it moves the coupon to the used page of the history
        long cartId = Session.await(dm.fastAddToCart(1, 1, 11, -1)).getCartId();
        Session.await(dm.submitOrder(cartId, addressId, 0, 0, 1, ""));
        coupons.findViewById(R.id.tv_coupon_history).performClick();
        CouponHistoryActivity history = Ui.next(CouponHistoryActivity.class);
        RecyclerView used = historyPage(history, 0);
        Ui.idleUntil("the used coupon", () -> Screens.texts(Screens.row(used, 0)).contains("全场通用券"));
        assertEquals("已使用", text(Screens.row(used, 0), R.id.tv_submit));
        assertFalse(Screens.row(used, 0).findViewById(R.id.tv_submit).isEnabled());
        assertTrue(Session.await(dm.getCouponPage(0, 1)).getCouponList().isEmpty());
    }

    @Test
    public void couponRowsNameTheirScopeAndHoldersAndARepeatedClaimShowsTheServersMessage() {
        Session.signIn();
        CouponCenterActivity center = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        RecyclerView rows = center.findViewById(R.id.rv_coupon);
        Ui.idleUntil("five coupons", () -> rows.getAdapter().getItemCount() == 5
                && Screens.texts(Screens.row(rows, 0)).contains("全场通用券"));
        String[][] expected = {
                {"全场通用优惠券", "全场通用", "¥10"},
                {"分类优惠券", "全场通用", "¥30"},
                {"品牌优惠券", "全场通用", "¥20"},
                {"全场通用优惠券", "新用户专享", "¥15"},
                {"单品优惠券", "认证专享", "¥50"},
        };
        for (int k = 0; k < expected.length; k++) {
            View row = Screens.row(rows, k);
            assertEquals(expected[k][0], text(row, R.id.tv_coupon_title));
            assertEquals(expected[k][1], text(row, R.id.tv_coupon_type));
            assertEquals(expected[k][2], text(row, R.id.tv_coupon_value));
        }
        // the certified members' coupon is refused to a new user, with the server's reason
        Screens.row(rows, 4).findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the refusal", () -> "仅限认证会员领取".equals(ShadowToast.getTextOfLatestToast()));
        // the list is not reloaded after a claim: tapping the same coupon again is refused
        Screens.row(rows, 1).findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the claim", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.row(rows, 1).findViewById(R.id.tv_submit).performClick();
        Ui.idleUntil("the second claim", () -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Session.await(DataManager.getInstance().getCouponPage(0, 1)).getCouponList().size());
    }

    @Test
    public void useOfAGeneralCouponOpensTheHomeTabAndOfABrandCouponNothing() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.claimCoupon(1));
        Session.await(dm.claimCoupon(3));
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView rows = coupons.findViewById(R.id.rv_coupon);
        Ui.idleUntil("two coupons", () -> rows.getAdapter().getItemCount() == 2
                && Screens.texts(Screens.row(rows, 1)).contains("朱砂品牌券"));

        Screens.row(rows, 1).findViewById(R.id.tv_submit).performClick();
        assertNull(shadowOf(coupons).getNextStartedActivity());
        Screens.row(rows, 0).findViewById(R.id.tv_submit).performClick();
        assertEquals(1, Ui.next(MainActivity.class).getIntent().getIntExtra("selection", 0));
    }
}

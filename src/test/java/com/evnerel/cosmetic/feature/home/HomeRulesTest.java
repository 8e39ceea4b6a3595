package com.evnerel.cosmetic.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.MessageAmountBean;
import com.evnerel.cosmetic.data.entity.Banner;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.blanknote.unopen.BillUnopenActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.view.BannerView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules the home tab's rows rest on: coupon labels, the flash sale countdown, the unread badge, banner links. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Before
    @After
    public void loggedOut() {
        CoreData.logout();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void couponCardsShowValueThresholdAudienceAndValidity() {
        MainActivity main = HomeTest.openHome();
        RecyclerView coupons = HomeTest.inner(main.findViewById(R.id.rv_home_wrap), 7, R.id.rv_home_coupon);
        View general = Rows.at(coupons, 0);
        assertEquals("10", text(general, R.id.tv_home_coupon_value));
        assertEquals("满99可用", text(general, R.id.tv_home_coupon_limit));
        assertEquals("全场通用", text(general, R.id.tv_coupon_type));
        // a validity in days reads "no limit"; a fixed window shows its dates
        assertEquals("无门槛", text(general, R.id.tv_home_coupon_time_limit));
        assertEquals("2026-01-01-2030-12-31", text(Rows.at(coupons, 1), R.id.tv_home_coupon_time_limit));
        assertEquals("新用户专享", text(Rows.at(coupons, 3), R.id.tv_coupon_type));
        assertEquals("认证专享", text(Rows.at(coupons, 4), R.id.tv_coupon_type));
    }

    @Test
    public void theFlashSaleCountsDownToTheEndOfTheRunningSession() {
        MainActivity main = HomeTest.openHome();
        View seckill = Rows.at(main.findViewById(R.id.rv_home_wrap), 4);
        Ui.idleUntil("the countdown", () -> !text(seckill, R.id.tv_home_seckill_second).isEmpty());
        // the server offers the running session, else the next one; the row counts to its end, or to its start
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int start = 20;
        for (int s : new int[]{20, 14, 10, 0}) if (hour < s + 4) start = s;
        boolean waiting = hour < start;
        long left = (waiting ? start : start + 4) * 3600L
                - (hour * 3600L + now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND));
        long shown = Long.parseLong(text(seckill, R.id.tv_home_seckill_hour)) * 3600
                + Long.parseLong(text(seckill, R.id.tv_home_seckill_minute)) * 60
                + Long.parseLong(text(seckill, R.id.tv_home_seckill_second));
        assertTrue("shown " + shown + " s, left " + left + " s", Math.abs(shown - left) <= 5);
        assertEquals(waiting ? View.VISIBLE : View.INVISIBLE, seckill.findViewById(R.id.tv_home_seckill_waiting).getVisibility());
    }

    @Test
    public void theUnreadBadgeCountsTheUsersUnreadMessages() {
        Session.signIn();
        MainActivity main = HomeTest.openHome();
        TextView badge = main.findViewById(R.id.tv_msg_amount);
        MessageAmountBean unread = Session.await(DataManager.getInstance().getMessageAmount());
        String count = String.valueOf(unread.getBenefit() + unread.getOrder() + unread.getSystem());
        Ui.idleUntil("the badge " + count, () -> count.equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void bannerLinksWithoutTheirParametersAreIgnored() {
        MainActivity main = HomeTest.openHome();
        BannerView banners = new BannerView(main);
        List<Banner> list = new ArrayList<>();
        for (String link : new String[]{"goodsDetail://goods", "brandDetail://brand?id=2", "goodsDetail://goods?id=x"}) {
            list.add(new Gson().fromJson("{\"link\": \"" + link + "\"}", Banner.class));
        }
        banners.setData(list);
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        for (int i = 0; i < 3; i++) {
            pager.getAdapter().instantiateItem(pager, i);
        }
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bannersReplacedByNoneLeaveThePagerEmpty() {
        MainActivity main = HomeTest.openHome();
        BannerView banners = new BannerView(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(banners);
        List<Banner> list = new ArrayList<>();
        for (String link : new String[]{"goodsDetail://goods?id=1", "goodsDetail://goods?id=2"}) {
            list.add(new Gson().fromJson("{\"link\": \"" + link + "\"}", Banner.class));
        }
        banners.setData(list);
        banners.measure(View.MeasureSpec.makeMeasureSpec(710, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banners.layout(0, 0, 710, 300);
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        assertTrue(pager.getChildCount() > 0);
        banners.setData(new ArrayList<>());
        assertEquals(0, pager.getChildCount());
    }

    @Test
    public void theCreditRowOfAUserWithoutCreditLeadsToTheCreditOffer() {
        Session.signIn();
        MainActivity main = HomeTest.openHome();
        RecyclerView home = main.findViewById(R.id.rv_home_wrap);
        // the user info comes back after the sections: the row is bound anew and still takes taps
        Ui.idleUntil("the user's credit row", () -> Rows.at(home, 3).hasOnClickListeners()
                && CoreData.getUserInfo() != null);
        assertEquals(View.VISIBLE, Rows.at(home, 3).findViewById(R.id.ll_home_credit_get_credit).getVisibility());
        Rows.tap(home, 3);
        Ui.started(BillUnopenActivity.class);
    }
}

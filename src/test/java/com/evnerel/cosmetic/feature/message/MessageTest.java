package com.evnerel.cosmetic.feature.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.MessageAmountBean;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.feature.order.detail.OrderDetailActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The message center, its tabs and read state, and a message's link. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /** The list of the message tab at this position, once its fragment has a view. */
    static RecyclerView tab(MessageActivity messages, int position) {
        MessageFragment fragment = (MessageFragment) ((FragmentStatePagerAdapter)
                ((ViewPager) messages.findViewById(R.id.viewPager_message)).getAdapter()).getItem(position);
        Ui.idleUntil("tab " + position, () -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.recyclerView_message_fragment);
    }

    /** A signed-in user with one order placed, whose notice links to the order. */
    static int placeOrder() {
        DataManager dm = DataManager.getInstance();
        int addressId = Integer.parseInt(Session.await(dm.saveAddress(0, "李四", "13800002222", "学院路 1 号",
                1, 101, 10101, 1010101, true)).getAddressId());
        long cartId = Session.await(dm.fastAddToCart(1, 1, 11, -1)).getCartId();
        return Session.await(dm.submitOrder(cartId, addressId, 0, 0, 0, "")).getOrderInfo().getId();
    }

    @Test
    public void readingTheOrderTabClearsItsDotAndAnOrderNoticeOpensTheOrder() {
        Session.signIn();
        int orderId = placeOrder();
        MainActivity main = Screens.mineTab();
        main.findViewById(R.id.iv_message_mine).performClick();
        MessageActivity messages = Ui.next(MessageActivity.class);
        View orderDot = messages.findViewById(R.id.view_order_hint);
        Ui.idleUntil("the order tab's dot", () -> orderDot.getVisibility() == View.VISIBLE);
        RecyclerView benefit = tab(messages, 0);
        Ui.idleUntil("the benefit notice", () -> Screens.texts(Screens.row(benefit, 0)).contains("冬季护肤节"));

        ((ViewPager) messages.findViewById(R.id.viewPager_message)).setCurrentItem(1);
        RecyclerView order = tab(messages, 1);
        Ui.idleUntil("the order notice", () -> order.getAdapter().getItemCount() > 0
                && Screens.texts(Screens.row(order, 0)).contains("订单已提交"));
        Ui.idleUntil("the dot cleared", () -> orderDot.getVisibility() == View.INVISIBLE);
        MessageAmountBean unread = Session.await(DataManager.getInstance().getMessageAmount());
        assertEquals(0, unread.getOrder());
        assertEquals(0, unread.getBenefit());
        assertEquals(2, unread.getSystem());

        Screens.row(order, 0).performClick();
        OrderDetailActivity detail = Ui.next(OrderDetailActivity.class);
        assertEquals(orderId, detail.getIntent().getIntExtra("orderId", 0));
    }

    @Test
    public void leavingTheCenterRecountsTheBadgeAndOnlyLinkedNoticesOpenSomething() {
        Session.signIn();
        MainActivity main = Screens.mineTab();
        TextView badge = main.findViewById(R.id.tv_msg_amount);
        Ui.idleUntil("three unread", () -> "3".equals(badge.getText().toString()));
        main.findViewById(R.id.iv_message_mine).performClick();
        ActivityController<MessageActivity> opened = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MessageActivity messages = opened.get();

        // a new user has no order notices: the order tab shows its empty page
        ((ViewPager) messages.findViewById(R.id.viewPager_message)).setCurrentItem(1);
        MessageFragment orderTab = (MessageFragment) ((FragmentStatePagerAdapter)
                ((ViewPager) messages.findViewById(R.id.viewPager_message)).getAdapter()).getItem(1);
        Ui.idleUntil("the empty order tab", () -> orderTab.getView() != null
                && orderTab.getView().findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);

        // a notice without a link opens nothing; the benefit notice opens its goods
        ((ViewPager) messages.findViewById(R.id.viewPager_message)).setCurrentItem(2);
        RecyclerView system = tab(messages, 2);
        Ui.idleUntil("the system notices", () -> system.getAdapter().getItemCount() == 2);
        Screens.row(system, 0).performClick();
        Screens.row(system, 1).performClick();
        assertNull(shadowOf(messages).getNextStartedActivity());
        ((ViewPager) messages.findViewById(R.id.viewPager_message)).setCurrentItem(0);
        RecyclerView benefit = tab(messages, 0);
        Screens.row(benefit, 0).performClick();
        assertEquals(1L, Ui.next(GoodsDetailActivity.class).getIntent().getLongExtra("goodsId", 0));

        // all three tabs were read: closing the center counts again and the badge goes
        opened.pause().stop().destroy();
        Ui.idleUntil("the badge gone", () -> badge.getVisibility() == View.GONE);
        MessageAmountBean unread = Session.await(DataManager.getInstance().getMessageAmount());
        assertEquals(0, unread.getBenefit() + unread.getOrder() + unread.getSystem());
    }
}

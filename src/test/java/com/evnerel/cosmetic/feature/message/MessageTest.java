package com.evnerel.cosmetic.feature.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.MessageAmountBean;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.feature.order.detail.OrderDetailActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G4: the message center, its tabs and read state, and a message's link. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /** The list of the message tab at this position, once its fragment has a view. */
    static RecyclerView tab(MessageActivity messages, int position) {
        MessageFragment fragment = (MessageFragment) ((android.support.v4.app.FragmentStatePagerAdapter)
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
}

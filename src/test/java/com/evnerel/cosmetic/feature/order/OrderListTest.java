package com.evnerel.cosmetic.feature.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.feature.order.detail.OrderDetailActivity;
import com.evnerel.cosmetic.feature.order.estimate.OrderEstimateActivity;
import com.evnerel.cosmetic.feature.order.item.OrderTypeFragment;
import com.evnerel.cosmetic.feature.pay.PayActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The order list by status and its buttons, with the billing channels. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @After
    public void closeScreensAndSignOut() {
        Screens.closeAll();
        CoreData.logout();
    }

    static OrderListActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", type);
        return Screens.open(OrderListActivity.class, intent);
    }

    /** The rows of a status tab, once it shows the given number of them. */
    static RecyclerView rows(OrderListActivity list, int type, int count) {
        RecyclerView[] rows = new RecyclerView[1];
        Ui.idleUntil(count + " rows in tab " + type, () -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderTypeFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                    rows[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            if (rows[0] == null) return false;
            java.util.List<?> data = ((BaseRecyclerAdapter<?, ?>) rows[0].getAdapter()).getData();
            return data != null && data.size() == count && rows[0].getChildCount() >= count;
        });
        return rows[0];
    }

    static int status(int orderId) {
        return Session.await(DataManager.getInstance().getOrderDetail(orderId)).getOrderInfo().getOrderStatus();
    }

    @Test
    public void theUnpaidTabShowsOnlyUnpaidOrdersAndCancelsOne() {
        Shopper shopper = Shopper.signIn().withAddress();
        OrderDetailBean.OrderInfoBean kept = shopper.order(8, 81, 1);
        OrderDetailBean.OrderInfoBean cancelled = shopper.order(6, 61, 3);
        Session.await(DataManager.getInstance().cancelOrder(cancelled.getId()));

        OrderListActivity list = open(1);
        View row = rows(list, 1, 1).getChildAt(0);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("¥559.00", ((TextView) row.findViewById(R.id.tv_order_total_price)).getText().toString());
        assertEquals("共1件商品", ((TextView) row.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_pay).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_order_delivery).getVisibility());

        row.findViewById(R.id.tv_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right).performClick();
        rows(list, 1, 0);
        assertEquals(102, status(kept.getId()));
    }

    @Test
    public void weChatAndAlipayStandInsLeaveTheOrderUnpaid() {
        Shopper shopper = Shopper.signIn().withAddress();
        OrderDetailBean.OrderInfoBean order = shopper.order(8, 81, 1);
        OrderListActivity list = open(1);
        View row = rows(list, 1, 1).getChildAt(0);

        // no credit line: the sheet starts on Alipay; the user picks WeChat
        row.findViewById(R.id.tv_order_pay).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("支付宝", ((TextView) sheet.findViewById(R.id.tv_mix_pay_pay_way)).getText().toString());
        sheet.findViewById(R.id.ll_mix_pay_way_select).performClick();
        sheet.findViewById(R.id.ll_pay_select_wechat_pay).performClick();
        sheet.findViewById(R.id.btn_mix_pay_right_now).performClick();
        PayActivity pay = Screens.next(PayActivity.class);
        TextView state = pay.findViewById(R.id.tv_pay_state);
        Ui.idleUntil("the failed payment", () -> "支付失败".equals(state.getText().toString()));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(101, status(order.getId()));

        // back on the list a moment later (a screen opened twice within half a second opens once)
        Screens.close(pay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(R.id.tv_order_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mix_pay_right_now).performClick();
        PayActivity alipay = Screens.next(PayActivity.class);
        TextView alipayState = alipay.findViewById(R.id.tv_pay_state);
        Ui.idleUntil("the failed payment", () -> "支付失败".equals(alipayState.getText().toString()));
        assertEquals(101, status(order.getId()));
    }

    @Test
    public void aPaidOrderWaitsInTheToShipTabWithARemindButton() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword();
        OrderDetailBean.OrderInfoBean order = shopper.order(8, 81, 1);
        Session.await(DataManager.getInstance().payByBalance(RuntimeEnvironment.getApplication(), order.getOrderSn(),
                com.evnerel.cosmetic.utils.EncryptUtils.encryptMD5ToString(Shopper.PAY_PASSWORD), false));
        OrderListActivity list = open(2);
        View row = rows(list, 2, 1).getChildAt(0);
        assertEquals("待发货", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        row.findViewById(R.id.tv_order_delivery).performClick();
        assertEquals("已提醒卖家发货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShippedOrderIsReceivedFromTheListAndWaitsForItsReview() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword();
        OrderDetailBean.OrderInfoBean order = shopper.shipped(6, 61, 1);
        OrderListActivity list = open(3);
        View row = rows(list, 3, 1).getChildAt(0);
        assertEquals("待收货", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_logistics).getVisibility());
        row.findViewById(R.id.tv_order_confirm).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password_input)).setText(Shopper.PAY_PASSWORD);
        rows(list, 3, 0);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(401, status(order.getId()));

        ((ViewPager) list.findViewById(R.id.vp_shop_order)).setCurrentItem(4);
        View toReview = rows(list, 4, 1).getChildAt(0);
        assertEquals(View.VISIBLE, toReview.findViewById(R.id.tv_order_comment).getVisibility());
        toReview.findViewById(R.id.tv_order_comment).performClick();
        Screens.next(OrderEstimateActivity.class);
        toReview.performClick();
        OrderDetailActivity detail = Screens.next(OrderDetailActivity.class);
        assertEquals(order.getId(), detail.orderId);
    }
}

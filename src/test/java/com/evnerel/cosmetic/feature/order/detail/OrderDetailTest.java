package com.evnerel.cosmetic.feature.order.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.order.Screens;
import com.evnerel.cosmetic.feature.order.Shopper;
import com.evnerel.cosmetic.feature.order.estimate.OrderEstimateActivity;
import com.evnerel.cosmetic.feature.order.logistics.OrderLogisticsActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;
import com.photopicker.PhotoPicker;
import com.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/** An order's detail page and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @After
    public void closeScreensAndSignOut() {
        Screens.closeAll();
        CoreData.logout();
    }

    static OrderDetailActivity open(int orderId, String state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId);
        OrderDetailActivity page = Screens.open(OrderDetailActivity.class, intent);
        TextView stateView = page.findViewById(R.id.tv_order_detail_state);
        Ui.idleUntil("the state " + state, () -> state.equals(stateView.getText().toString()));
        return page;
    }

    static void tap(OrderDetailActivity page, String button) {
        ViewGroup buttons = page.findViewById(R.id.ll_order_operation);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (button.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    static String buttons(OrderDetailActivity page) {
        ViewGroup buttons = page.findViewById(R.id.ll_order_operation);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < buttons.getChildCount(); i++) out.append(((TextView) buttons.getChildAt(i)).getText()).append(' ');
        return out.toString().trim();
    }

    static int status(int orderId) {
        return Session.await(DataManager.getInstance().getOrderDetail(orderId)).getOrderInfo().getOrderStatus();
    }

    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_right).performClick();
    }

    static void awaitToast(String text) {
        Ui.idleUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewOrderCountsDownAndCanBeCancelledThenDeleted() {
        Shopper shopper = Shopper.signIn().withAddress();
        OrderDetailBean.OrderInfoBean order = shopper.order(8, 81, 1);
        OrderDetailActivity page = open(order.getId(), "待付款");
        TextView reason = page.findViewById(R.id.tv_order_detail_reason);
        Ui.idleUntil("the pay countdown", () -> reason.getText().toString().startsWith("剩余支付时间 47:59:"));
        assertEquals("¥559.00", ((TextView) page.findViewById(R.id.tv_order_pay_count)).getText().toString());
        assertEquals("¥559.00", ((TextView) page.findViewById(R.id.tv_order_total_price)).getText().toString());
        // rows without an amount or time are hidden, the rest stay shown
        assertTrue(page.findViewById(R.id.tv_order_pay_count).isShown());
        assertFalse(page.findViewById(R.id.tv_order_deduction).isShown());
        assertFalse(page.findViewById(R.id.tv_order_pay_time).isShown());
        assertEquals("取消订单 去支付", buttons(page));
        assertEquals(101, status(order.getId()));

        tap(page, "取消订单");
        confirmDialog();
        awaitToast("取消成功!");
        Ui.idleUntil("the cancelled state", () -> "已取消".equals(((TextView) page.findViewById(R.id.tv_order_detail_state)).getText().toString()));
        assertEquals(102, status(order.getId()));

        tap(page, "删除订单");
        confirmDialog();
        awaitToast("删除成功!");
        assertTrue(page.isFinishing());
        assertEquals(0, Session.await(DataManager.getInstance().getShopOrders(0, 1)).getCount());
    }

    @Test
    public void aShippedOrderShowsItsLogisticsAndIsReceivedWithThePayPassword() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword();
        OrderDetailBean.OrderInfoBean order = shopper.shipped(6, 61, 2);
        OrderDetailActivity page = open(order.getId(), "待收货");
        assertEquals("查看物流 确认收货", buttons(page));

        tap(page, "查看物流");
        OrderLogisticsActivity logistics = Screens.next(OrderLogisticsActivity.class);
        RecyclerView cards = logistics.findViewById(R.id.rv_logistics);
        Ui.idleUntil("the shipment card", () -> cards.getChildCount() == 1);
        OrderDetailBean.OrderInfoBean shipped = Session.await(DataManager.getInstance().getOrderDetail(order.getId())).getOrderInfo();
        assertEquals(shipped.getShipChannel() + ":" + shipped.getShipSn(),
                ((TextView) cards.getChildAt(0).findViewById(R.id.tv_order_shipsn)).getText().toString());
        assertEquals("已发货", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        // a wrong pay password is refused and the order stays shipped
        tap(page, "确认收货");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password_input)).setText("654321");
        awaitToast("支付密码错误");
        assertEquals(301, status(order.getId()));

        tap(page, "确认收货");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password_input)).setText(Shopper.PAY_PASSWORD);
        Ui.idleUntil("the received state", () -> "已完成".equals(((TextView) page.findViewById(R.id.tv_order_detail_state)).getText().toString()));
        assertEquals(401, status(order.getId()));

        // the goods row leads back to the goods' page
        RecyclerView goods = page.findViewById(R.id.rv_order_goods);
        goods.getChildAt(0).performClick();
        assertEquals(6L, Screens.next(GoodsDetailActivity.class).goodsId);
    }

    @Test
    public void aReceivedOrderIsReviewedWithStarsAndText() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword();
        OrderDetailBean.OrderInfoBean order = shopper.received(2, 21, 1);
        OrderDetailActivity page = open(order.getId(), "已完成");
        tap(page, "评价");
        OrderEstimateActivity review = Screens.next(OrderEstimateActivity.class);
        RecyclerView goods = review.findViewById(R.id.rv_goods_estimate);
        Ui.idleUntil("the goods to rate", () -> goods.getChildCount() == 1);

        review.findViewById(R.id.tv_order_estimate_submit).performClick();
        assertEquals("请先给商品打分!", ShadowToast.getTextOfLatestToast());

        // a photo from the picker goes with the review
        RecyclerView photos = goods.getChildAt(0).findViewById(R.id.rv_good_estimate_pics);
        Ui.idleUntil("the add-photo cell", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.iv_order_estimate_pic_add).performClick();
        Intent picker = shadowOf(review).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(review).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Collections.singletonList(photo()))));
        Ui.idleUntil("the photo and the add cell", () -> photos.getChildCount() == 2);

        ((RatingBar) goods.getChildAt(0).findViewById(R.id.rating_good_comment)).setRating(4);
        ((EditText) goods.getChildAt(0).findViewById(R.id.et_good_estimate)).setText("修护力不错，吸收快。");
        review.findViewById(R.id.tv_order_estimate_submit).performClick();
        awaitToast("成功提交了评价！");
        assertTrue(review.isFinishing());
        Comment posted = Session.await(DataManager.getInstance().getComments(2, 1)).getCommentList().get(0);
        assertEquals("修护力不错，吸收快。", posted.getContent());
        assertEquals(4, posted.getStar(), 0);
        assertEquals(1, posted.getPicList().size());
    }

    static String photo() {
        try {
            File file = File.createTempFile("review", ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

package com.evnerel.cosmetic.feature.order.generate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.feature.auth.AuthActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.order.Screens;
import com.evnerel.cosmetic.feature.order.Shopper;
import com.evnerel.cosmetic.feature.order.detail.OrderDetailActivity;
import com.evnerel.cosmetic.feature.pay.PayActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.evnerel.cosmetic.widget.RedPackageSelectDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/** Buy now, confirm the order (rules, coupon, red package, ID number) and pay it on credit. */
@RunWith(RobolectricTestRunner.class)
public class GenerateOrderTest {

    @After
    public void closeScreensAndSignOut() {
        Screens.closeAll();
        CoreData.logout();
    }

    static GoodsDetailActivity goods(long goodsId) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goodsId", goodsId);
        GoodsDetailActivity page = Screens.open(GoodsDetailActivity.class, intent);
        Ui.idleUntil("the spec sheet", () -> {
            page.findViewById(R.id.tv_goods_detail_buy_now).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        return page;
    }

    @Test
    public void buyNowConfirmAndPayOnCredit() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword();
        goods(8);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_goods_spec_buy_now).performClick();

        GenerateOrderActivity confirm = Screens.next(GenerateOrderActivity.class);
        TextView total = confirm.findViewById(R.id.tv_generate_order_total_price);
        // the shop-wide rule "500 off 50" is applied by default
        Ui.idleUntil("the total after the rule", () -> "¥509.00".equals(total.getText().toString()));
        assertEquals("共1件", ((TextView) confirm.findViewById(R.id.tv_generate_order_cart_count)).getText().toString());
        assertEquals("林小满", ((TextView) confirm.findViewById(R.id.tv_generate_order_address_name)).getText().toString());
        TextView credit = confirm.findViewById(R.id.tv_generate_order_credit_line);
        Ui.idleUntil("the credit line", () -> "可用额度 ¥5000.00".equals(credit.getText().toString()));
        ((EditText) confirm.findViewById(R.id.et_generate_order_remark)).setText("工作日送达");
        confirm.findViewById(R.id.tv_generate_order_go_pay).performClick();

        Ui.idleUntil("the pay sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_mix_pay_right_now) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView way = sheet.findViewById(R.id.tv_mix_pay_pay_way);
        Ui.idleUntil("credit chosen", () -> "额度支付".equals(way.getText().toString()));
        sheet.findViewById(R.id.btn_mix_pay_right_now).performClick();
        ((EditText) sheet.findViewById(R.id.et_pay_password_input)).setText(Shopper.PAY_PASSWORD);

        PayActivity pay = Screens.next(PayActivity.class);
        TextView state = pay.findViewById(R.id.tv_pay_state);
        Ui.idleUntil("the pay result", () -> "支付成功".equals(state.getText().toString()));
        ShopOrderBean.DataBean row = Session.await(DataManager.getInstance().getShopOrders(0, 1)).getData().get(0);
        OrderDetailBean.OrderInfoBean order = Session.await(DataManager.getInstance().getOrderDetail(row.getOrderId())).getOrderInfo();
        assertEquals(201, order.getOrderStatus());
        assertEquals("工作日送达", order.getRemarks());
        assertEquals("509.00", order.getActualPrice().toPlainString());
    }

    static GenerateOrderActivity checkout(long goodsId, long productId) {
        long cartId = Session.await(DataManager.getInstance().fastAddToCart(goodsId, 1, productId, -1)).getCartId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateOrderActivity.class).putExtra("cartId", cartId);
        return Screens.open(GenerateOrderActivity.class, intent);
    }

    @Test
    public void ruleCouponAndRedPackageMakeTheTotal() {
        Shopper.signIn().withAddress().withCoupon(1).withRedPackage();
        GenerateOrderActivity confirm = checkout(8, 81);
        TextView total = confirm.findViewById(R.id.tv_generate_order_total_price);
        // 559.00 less the shop-wide rule (50) and the first coupon (10), which are chosen by default
        Ui.idleUntil("the total", () -> "¥499.00".equals(total.getText().toString()));
        assertEquals("全场通用券满99.00减10.00元", ((TextView) confirm.findViewById(R.id.tv_coupon_reduction)).getText().toString());

        confirm.findViewById(R.id.ll_order_red_package_select).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_red_package_use)).performClick();
        Ui.idleUntil("the total less the red package", () -> "¥489.00".equals(total.getText().toString()));
        assertEquals("-¥10.00", ((TextView) confirm.findViewById(R.id.tv_red_package_reduction)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_red_package_confirm).performClick();

        // the user drops the rule
        RecyclerView carts = confirm.findViewById(R.id.rv_generate_order_cart_list);
        Ui.idleUntil("the cart row", () -> carts.getChildCount() == 1);
        carts.getChildAt(0).findViewById(R.id.cl_generate_order_cart_rule_select).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        RecyclerView ruleList = rules.findViewById(R.id.rv_activity_rule_select);
        Ui.idleUntil("the rules", () -> ruleList.getChildCount() == 2);
        assertEquals("不使用优惠", ((TextView) ruleList.getChildAt(0).findViewById(R.id.tv_rule_select_name)).getText().toString());
        ruleList.getChildAt(0).performClick();
        rules.findViewById(R.id.tv_activity_rule_select_sure).performClick();
        Ui.idleUntil("the total without the rule", () -> "¥539.00".equals(total.getText().toString()));

        confirm.findViewById(R.id.tv_generate_order_go_pay).performClick();
        Ui.idleUntil("the pay sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_mix_pay_right_now) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // the sheet takes the red package off the price after the coupon
        TextView price = sheet.findViewById(R.id.tv_mix_pay_price);
        Ui.idleUntil("the sheet's price", () -> "¥539.00".equals(price.getText().toString()));
        assertEquals("¥549.00", ((TextView) sheet.findViewById(R.id.tv_mix_pay_order_price)).getText().toString());
        ShopOrderBean.DataBean row = Session.await(DataManager.getInstance().getShopOrders(1, 1)).getData().get(0);
        OrderDetailBean.OrderInfoBean order = Session.await(DataManager.getInstance().getOrderDetail(row.getOrderId())).getOrderInfo();
        assertEquals("549.00", order.getActualPrice().toPlainString());
        assertEquals("10.00", order.getCouponPrice().toPlainString());

        // a second tap on "go pay" opens the order instead of ordering again
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm.findViewById(R.id.tv_generate_order_go_pay).performClick();
        OrderDetailActivity detail = Screens.next(OrderDetailActivity.class);
        Ui.idleUntil("the order", () -> row.getOrderSn().equals(((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString()));
        assertEquals(1, Session.await(DataManager.getInstance().getShopOrders(0, 1)).getCount());
    }

    @Test
    public void aRedPackageSheetGivenItsAmountBeforeTheBalanceArrivesShowsTheBalance() {
        Shopper.signIn().withAddress().withRedPackage();
        RedPackageSelectDialog sheet = new RedPackageSelectDialog(checkout(8, 81));
        sheet.setUsedAmount(new BigDecimal("548.99"));
        sheet.show();
        TextView amount = sheet.findViewById(R.id.tv_red_package_amount);
        Ui.idleUntil("the balance", () -> amount.getText().toString().contains("10.00"));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_red_package_amount).getVisibility());
    }

    @Test
    public void aSpentCreditLineThatCannotCoverTheOrderIsNotOffered() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword();
        // 24 x 199.00 paid on credit leaves less of the 5000.00 line than this order costs
        OrderDetailBean.OrderInfoBean spent = shopper.order(1, 11, 24);
        Session.await(DataManager.getInstance().payByBalance(App.getInstance(), spent.getOrderSn(), EncryptUtils.encryptMD5ToString(Shopper.PAY_PASSWORD), false));
        GenerateOrderActivity confirm = checkout(8, 81);
        TextView credit = confirm.findViewById(R.id.tv_generate_order_credit_line);
        Ui.idleUntil("the credit row", () -> "额度不足".equals(credit.getText().toString()));
    }

    @Test
    public void crossBorderGoodsNeedTheIdNumber() {
        Shopper.signIn().withAddress();
        GenerateOrderActivity confirm = checkout(9, 91);
        View idBlock = confirm.findViewById(R.id.cl_generate_order_id_auth);
        Ui.idleUntil("the ID number field", () -> idBlock.getVisibility() == View.VISIBLE);
        // no credit line yet: the credit row leads to the authorization
        TextView credit = confirm.findViewById(R.id.tv_generate_order_credit_line);
        Ui.idleUntil("the credit row", () -> "额度不足".equals(credit.getText().toString()));
        confirm.findViewById(R.id.rl_generate_order_credit).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        confirm.findViewById(R.id.tv_generate_order_go_pay).performClick();
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Session.await(DataManager.getInstance().getShopOrders(0, 1)).getCount());

        ((EditText) confirm.findViewById(R.id.et_generate_order_id_auth)).setText("33010619900101123X");
        confirm.findViewById(R.id.tv_generate_order_go_pay).performClick();
        Ui.idleUntil("the pay sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_mix_pay_right_now) != null);
        assertEquals(1, Session.await(DataManager.getInstance().getShopOrders(1, 1)).getCount());
    }
}

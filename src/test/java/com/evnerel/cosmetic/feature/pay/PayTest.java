package com.evnerel.cosmetic.feature.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.feature.order.Screens;
import com.evnerel.cosmetic.feature.order.Shopper;
import com.evnerel.cosmetic.feature.order.detail.OrderDetailActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying from an unpaid order's page: the credit line, the pay password and the red package. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void closeScreensAndSignOut() {
        Screens.closeAll();
        CoreData.logout();
    }

    /** The pay sheet of an unpaid order, opened from its page; waits for the sheet's own price. */
    static Dialog paySheet(OrderDetailBean.OrderInfoBean order, String price) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", order.getId());
        OrderDetailActivity page = Screens.open(OrderDetailActivity.class, intent);
        android.view.ViewGroup buttons = page.findViewById(R.id.ll_order_operation);
        Ui.idleUntil("the pay button", () -> buttons.getChildCount() == 2);
        buttons.getChildAt(1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView shown = sheet.findViewById(R.id.tv_mix_pay_price);
        Ui.idleUntil("the price " + price, () -> price.equals(shown.getText().toString()));
        return sheet;
    }

    static PayActivity payOnCredit(Dialog sheet, String password) {
        sheet.findViewById(R.id.btn_mix_pay_right_now).performClick();
        ((EditText) sheet.findViewById(R.id.et_pay_password_input)).setText(password);
        return Screens.next(PayActivity.class);
    }

    static OrderDetailBean.OrderInfoBean reread(OrderDetailBean.OrderInfoBean order) {
        return Session.await(DataManager.getInstance().getOrderDetail(order.getId())).getOrderInfo();
    }

    @Test
    public void creditPaysTheRestAfterTheRedPackage() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword().withRedPackage();
        OrderDetailBean.OrderInfoBean order = shopper.order(8, 81, 1);
        Dialog sheet = paySheet(order, "¥549.00");
        assertEquals("额度支付", ((TextView) sheet.findViewById(R.id.tv_mix_pay_pay_way)).getText().toString());
        assertEquals("-¥10.00", ((TextView) sheet.findViewById(R.id.tv_mix_pay_red_package)).getText().toString());
        // a user with credit may go back to it from Alipay
        sheet.findViewById(R.id.ll_mix_pay_way_select).performClick();
        sheet.findViewById(R.id.ll_pay_select_alipay).performClick();
        sheet.findViewById(R.id.ll_mix_pay_way_select).performClick();
        sheet.findViewById(R.id.ll_pay_select_credit_pay).performClick();
        assertEquals("额度支付", ((TextView) sheet.findViewById(R.id.tv_mix_pay_pay_way)).getText().toString());

        PayActivity pay = payOnCredit(sheet, Shopper.PAY_PASSWORD);
        TextView state = pay.findViewById(R.id.tv_pay_state);
        Ui.idleUntil("the paid state", () -> "支付成功".equals(state.getText().toString()));
        OrderDetailBean.OrderInfoBean paid = reread(order);
        assertEquals(201, paid.getOrderStatus());
        assertEquals("10.00", paid.getBalanceBreak().toPlainString());
        assertEquals("4451.00", Session.await(DataManager.getInstance().getUserInfo()).getUserInfo().getRestLine().toPlainString());
    }

    @Test
    public void aWrongPayPasswordLeavesTheOrderUnpaid() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword();
        OrderDetailBean.OrderInfoBean order = shopper.order(8, 81, 1);
        PayActivity pay = payOnCredit(paySheet(order, "¥559.00"), "111111");
        TextView state = pay.findViewById(R.id.tv_pay_state);
        Ui.idleUntil("the failed state", () -> "支付失败".equals(state.getText().toString()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(101, reread(order).getOrderStatus());
        assertEquals("5000.00", Session.await(DataManager.getInstance().getUserInfo()).getUserInfo().getRestLine().toPlainString());
    }

    @Test
    public void creditIsGreyedWhenTheRestLineIsShort() {
        Shopper shopper = Shopper.signIn().withAddress().withCredit().withPayPassword();
        OrderDetailBean.OrderInfoBean order = shopper.order(7, 72, 8);
        Dialog sheet = paySheet(order, "¥5592.00");
        assertEquals("支付宝", ((TextView) sheet.findViewById(R.id.tv_mix_pay_pay_way)).getText().toString());
        sheet.findViewById(R.id.ll_mix_pay_way_select).performClick();
        View credit = sheet.findViewById(R.id.ll_pay_select_credit_pay);
        assertFalse(credit.isClickable());
        assertEquals(0xFF999999, ((TextView) sheet.findViewById(R.id.tv_pay_select_credit_pay)).getCurrentTextColor());
    }

    /** WeChat, installed and signed as the WeChat SDK checks it (the SDK holds WeChat's public certificate). */
    private static void installWechat() throws Exception {
        java.lang.reflect.Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void aCancelledWechatPaymentEndsAsAFailure() throws Exception {
        installWechat();
        OrderDetailBean.OrderInfoBean order = Shopper.signIn().withAddress().order(8, 81, 1);
        Dialog sheet = paySheet(order, "¥559.00");
        sheet.findViewById(R.id.ll_mix_pay_way_select).performClick();
        sheet.findViewById(R.id.ll_pay_select_wechat_pay).performClick();
        sheet.findViewById(R.id.btn_mix_pay_right_now).performClick();
        PayActivity pay = Screens.next(PayActivity.class);
        TextView state = pay.findViewById(R.id.tv_pay_state);
        assertEquals("支付处理中", state.getText().toString());

        // WeChat's answer to a payment the user cancelled, sent to the app as WeChat sends it
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.bundle = new Bundle();
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(answer.bundle);
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer);
        Ui.next(WXPayEntryActivity.class);
        Ui.idleUntil("the failed state", () -> "支付失败".equals(state.getText().toString()));
        assertEquals(101, reread(order).getOrderStatus());
    }
}

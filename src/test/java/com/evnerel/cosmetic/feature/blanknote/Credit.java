package com.evnerel.cosmetic.feature.blanknote;

import static org.robolectric.Shadows.shadowOf;

import static com.evnerel.cosmetic.host.Session.await;

import android.app.Activity;

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.feature.pay.PayActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Users in the credit states the credit and bill jobs start from, set up through the app's own
 * DataManager as the auth screens and the pay screen send them.
 */
public final class Credit {
    public static final String NAME = "林小溪";
    public static final String ID_NUMBER = "11010519491231002X";
    public static final String CARD = "6222020200112233446";
    public static final String PAY_PASSWORD = "135790";
    private static final DataManager dm = DataManager.getInstance();

    private Credit() {
    }

    /** Pay password as the pay sheet sends it. */
    public static String payPassword() {
        return EncryptUtils.encryptMD5ToString(PAY_PASSWORD);
    }

    /** Identity documents accepted: the liveness item passes. */
    public static void identity(String idNumber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", CoreData.getId());
        map.put("name", NAME);
        map.put("idNum", idNumber);
        map.put("idCardFrontPicName", "front.jpg");
        map.put("idCardBackPicName", "back.jpg");
        map.put("faceWithCardPicName", "hand.jpg");
        await(dm.submitRiskData(map));
    }

    /** Identity documents with an ID number failing its check character: the liveness item fails. */
    public static void failIdentity() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", CoreData.getId());
        map.put("name", NAME);
        map.put("idNum", "110105194912310021");
        map.put("idCardFrontPicName", "front.jpg");
        map.put("idCardBackPicName", "back.jpg");
        map.put("faceWithCardPicName", "hand.jpg");
        AtomicReference<Throwable> refused = new AtomicReference<>();
        dm.submitRiskData(map).subscribe(ok -> { }, refused::set);
        Ui.idleUntil("the identity refused", () -> refused.get() != null);
    }

    public static JsonArray contacts() {
        JsonArray array = new JsonArray();
        array.add(contact("林大山", "13800000001", 1));
        array.add(contact("周一帆", "13800000002", 4));
        return array;
    }

    private static JsonObject contact(String name, String mobile, int relation) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("mobile", mobile);
        o.addProperty("relation", relation);
        return o;
    }

    /** A new signed-in user who passed all three checks (credit opened) and set a pay password. */
    public static String opened() {
        String mobile = Session.signIn();
        identity(ID_NUMBER);
        await(dm.bindBankCard(CARD, mobile));
        await(dm.submitDeviceData(contacts()));
        await(dm.setPayPassword(payPassword()));
        CoreData.getInstance().updateUserData(await(dm.getUserInfo()));
        return mobile;
    }

    /** Buys one piece of the goods' product and pays it on credit; returns the amount. */
    public static BigDecimal buy(long goodsId, long productId) {
        int address = Integer.parseInt(await(dm.saveAddress(0, NAME, "13800000003", "文三路90号", 1, 101, 10101, -1, true)).getAddressId());
        long cartId = await(dm.fastAddToCart(goodsId, 1, productId, 0)).getCartId();
        OrderDetailBean.OrderInfoBean order = await(dm.submitOrder(cartId, address, 0, 0, 0, "")).getOrderInfo();
        await(dm.payByBalance(App.getInstance(), order.getOrderSn(), payPassword(), false));
        CoreData.getInstance().updateUserData(await(dm.getUserInfo()));
        return order.getActualPrice();
    }

    /** What the pay sheet hands the pay screen for the credit channel with the pay password. */
    public static PayParameter byPayPassword(String payType, String tradeNo, String password) {
        return new PayParameter.Builder().setPayChannel("creditPay").setPayType(payType).setTradeNo(tradeNo)
                .setOrderId(-1).setBillSn(tradeNo).setTradeDesc(tradeNo).setPayPassword(password).setUseRedPackage(false).build();
    }

    /** Opens the pay screen with these parameters, waits for the outcome, and closes it. */
    public static void pay(Activity from, PayParameter parameter, String outcome) {
        Screens.pause();
        Skip.startPay(from, parameter);
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Screens.waitFor(pay.get(), outcome);
        pay.pause().stop().destroy();
    }

    /** Repays (or, for billSn+"P"+nper, splits) through the pay screen's credit request with the pay password. */
    public static void repay(String tradeNo) {
        await(dm.payByBalance(App.getInstance(), tradeNo, payPassword(), false));
    }

    /** The number of the signed-in user's bill issued monthsAhead from now: yyyyMM and the user id. */
    public static String billSn(int monthsAhead) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, monthsAhead);
        return String.format(java.util.Locale.ROOT, "%tY%<tm%06d", c, CoreData.getId());
    }

    /** The server works this user's credit out as on that day of the month monthsAhead from now. */
    public static void onDay(String mobile, int monthsAhead, int day) {
        TestApp.server().setCreditDate(mobile, monthsAhead, day);
    }
}

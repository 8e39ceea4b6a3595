package com.evnerel.cosmetic.feature.order;

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;
import com.evnerel.cosmetic.data.remote.ShopService;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;
import com.evnerel.cosmetic.utils.EncryptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A signed-in shopper readied for the order jobs through the shop server's own endpoints: an
 * address, the credit line (real-name, bank card and contacts checks) and a pay password.
 */
public final class Shopper {
    public static final String PAY_PASSWORD = "123456";

    public final String mobile;
    public int addressId;

    private Shopper(String mobile) {
        this.mobile = mobile;
    }

    public static Shopper signIn() {
        return new Shopper(Session.signIn());
    }

    public Shopper withAddress() {
        addressId = Integer.parseInt(Session.await(DataManager.getInstance().saveAddress(0, "林小满", mobile, "文三路90号",
                1, 101, 10101, 1010101, true)).getAddressId());
        return this;
    }

    public Shopper withCredit() {
        ShopService shop = RetrofitHelper.getShopService();
        Map<String, Object> person = new HashMap<>();
        person.put("name", "林小满");
        person.put("idNum", idNo("33010619900101123"));
        person.put("idCardFrontPicName", "front.jpg");
        person.put("idCardBackPicName", "back.jpg");
        person.put("faceWithCardPicName", "face.jpg");
        Session.await(shop.submitRealNameCertification(person));
        Map<String, Object> card = new HashMap<>();
        card.put("cardNo", luhn("622202020000000001"));
        card.put("cardPhone", mobile);
        Session.await(shop.bindBankCard(card));
        List<Map<String, Object>> contacts = new ArrayList<>();
        for (String[] c : new String[][]{{"林大山", "13700000001"}, {"周小雨", "13700000002"}}) {
            Map<String, Object> contact = new HashMap<>();
            contact.put("name", c[0]);
            contact.put("mobile", c[1]);
            contact.put("relation", 1);
            contacts.add(contact);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("emergencyContacts", contacts);
        Session.await(shop.createContact(body));
        CoreData.getInstance().updateUserData(Session.await(DataManager.getInstance().getUserInfo()));
        return this;
    }

    public Shopper withPayPassword() {
        Map<String, Object> body = new HashMap<>();
        body.put("password", EncryptUtils.encryptMD5ToString(PAY_PASSWORD));
        Session.await(RetrofitHelper.getShopService().setPayPassword(body));
        return this;
    }

    /** Claims a coupon of the coupon centre. */
    public Shopper withCoupon(int couponId) {
        Map<String, Object> body = new HashMap<>();
        body.put("couponId", couponId);
        Session.await(RetrofitHelper.getShopService().receiveCoupon(body));
        return this;
    }

    /** Takes the new user's red package (the account balance). */
    public Shopper withRedPackage() {
        Session.await(RetrofitHelper.getShopService().getNewUserMoney());
        return this;
    }

    /** An unpaid order of one goods, placed from the cart through the app's data layer. */
    public OrderDetailBean.OrderInfoBean order(long goodsId, long productId, int number) {
        DataManager dm = DataManager.getInstance();
        long cartId = Session.await(dm.fastAddToCart(goodsId, number, productId, -1)).getCartId();
        return Session.await(dm.submitOrder(cartId, addressId, 0, 0, 0, "")).getOrderInfo();
    }

    /** An order paid on credit and shipped (the server ships paid orders after a few seconds). */
    public OrderDetailBean.OrderInfoBean shipped(long goodsId, long productId, int number) {
        DataManager dm = DataManager.getInstance();
        OrderDetailBean.OrderInfoBean order = order(goodsId, productId, number);
        Session.await(dm.payByBalance(App.getInstance(), order.getOrderSn(), EncryptUtils.encryptMD5ToString(PAY_PASSWORD), false));
        Ui.idleUntil("the order shipped", () -> Session.await(dm.getOrderDetail(order.getId())).getOrderInfo().getOrderStatus() == 301);
        return order;
    }

    /** A shipped order whose receipt is confirmed. */
    public OrderDetailBean.OrderInfoBean received(long goodsId, long productId, int number) {
        OrderDetailBean.OrderInfoBean order = shipped(goodsId, productId, number);
        Session.await(DataManager.getInstance().payOrder(order.getId(), EncryptUtils.encryptMD5ToString(PAY_PASSWORD)));
        return order;
    }

    private static String idNo(String first17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (first17.charAt(k) - '0') * w[k];
        return first17 + "10X98765432".charAt(sum % 11);
    }

    private static String luhn(String digits) {
        for (char d = '0'; d <= '9'; d++) {
            String card = digits + d;
            int sum = 0;
            for (int k = 0; k < card.length(); k++) {
                int v = card.charAt(card.length() - 1 - k) - '0';
                if (k % 2 == 1) v = v * 2 > 9 ? v * 2 - 9 : v * 2;
                sum += v;
            }
            if (sum % 10 == 0) return card;
        }
        throw new AssertionError();
    }
}

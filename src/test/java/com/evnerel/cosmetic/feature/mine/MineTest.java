package com.evnerel.cosmetic.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.MessageAmountBean;
import com.evnerel.cosmetic.data.entity.MineCountBean;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The Mine tab's header, counters and unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theMineTabShowsTheUserAndHisCounts() {
        String mobile = Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.toggleValue(0, 1));
        Session.await(dm.toggleValue(0, 2));
        Session.await(dm.claimCoupon(1));
        Session.await(dm.getGoodsDetail(3));
        MainActivity main = Screens.mineTab();

        Ui.idleUntil("the counters", () -> "2".equals(text(main, R.id.tv_collection_amount)));
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(main, R.id.tv_userName_mine));
        assertEquals("1", text(main, R.id.tv_coupons));
        assertEquals("1", text(main, R.id.tv_footprint_amount));
        assertEquals("0.00", text(main, R.id.tv_redPac_amount));
        Ui.idleUntil("the credit state", () -> "未认证".equals(text(main, R.id.tv_creditLine_mine)));
        assertEquals("去认证", text(main, R.id.tv_verifyRealName_mine));
        // a new user has the welcome message and the two notices for everyone unread
        Ui.idleUntil("the unread badge", () -> main.findViewById(R.id.tv_msg_amount).getVisibility() == View.VISIBLE);
        assertEquals("3", text(main, R.id.tv_msg_amount));

        MineCountBean held = Session.await(dm.getMineCount(CoreData.getId()));
        assertEquals(2, held.getCountByCollent());
        assertEquals(1, held.getCountByCoupon());
    }

    @Test
    public void moreThanNineUnreadShowAsNinePlusAndALongNicknameIsCut() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        Session.await(dm.updateProfile("一二三四五六七八九十十一十二", null, null, null, null, null, null));
        int addressId = Integer.parseInt(Session.await(dm.saveAddress(0, "李四", "13800002222", "学院路 1 号",
                1, 101, 10101, 1010101, true)).getAddressId());
        // each order placed brings an order notice: 8 of them and the 3 from the start make 11
        for (int k = 0; k < 8; k++) {
            long cartId = Session.await(dm.fastAddToCart(1, 1, 11, -1)).getCartId();
            Session.await(dm.submitOrder(cartId, addressId, 0, 0, 0, ""));
        }
        MainActivity main = Screens.mineTab();

        Ui.idleUntil("the unread badge", () -> "9+".equals(text(main, R.id.tv_msg_amount)));
        Ui.idleUntil("the unpaid orders' badge", () -> "8".equals(text(main, R.id.tv_order_pay_count)));
        assertEquals(View.GONE, main.findViewById(R.id.tv_order_deliver_count).getVisibility());
        Ui.idleUntil("the cut nickname", () -> "一二三四五六七八九十十...".equals(text(main, R.id.tv_userName_mine)));
        MessageAmountBean unread = Session.await(dm.getMessageAmount());
        assertEquals(11, unread.getBenefit() + unread.getOrder() + unread.getSystem());
    }

    @Test
    public void withoutALoginTheMineTabOpensTheLoginAndStaysOnHome() {
        CoreData.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.bottom_layout);
        tabs.getChildAt(4).performClick();
        Ui.next(LoginActivity.class);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()));
    }

    @Test
    public void aUserWhoPassedEveryCheckSeesHisCreditLine() {
        Session.signIn();
        DataManager dm = DataManager.getInstance();
        HashMap<String, Object> identity = new HashMap<>();
        identity.put("name", "张三");
        identity.put("idNum", "110105199003071239");
        identity.put("idCardFrontPicName", "front.jpg");
        identity.put("idCardBackPicName", "back.jpg");
        identity.put("faceWithCardPicName", "face.jpg");
        Session.await(dm.submitRiskData(identity));
        Session.await(dm.bindBankCard("6217000000000000004", "13800005555"));
        JsonArray contacts = new JsonArray();
        for (String mobile : new String[]{"13800006666", "13800007777"}) {
            JsonObject contact = new JsonObject();
            contact.addProperty("name", "联系人");
            contact.addProperty("mobile", mobile);
            contact.addProperty("relation", 1);
            contacts.add(contact);
        }
        Session.await(dm.submitDeviceData(contacts));
        CoreData.getInstance().updateUserData(Session.await(dm.getUserInfo()));
        MainActivity main = Screens.mineTab();

        Ui.idleUntil("the credit line", () -> "可用额度 5000.00".equals(text(main, R.id.tv_creditLine_mine)));
        assertEquals("", text(main, R.id.tv_verifyRealName_mine));
        assertEquals(1, Session.await(dm.getAuthStatus()).getHasAllPass());
    }
}

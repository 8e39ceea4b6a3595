package com.evnerel.cosmetic.feature.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.UserCenterActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.bind.AccountBindActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** Logging out, what a login stores and sends, a session the server has ended. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** The error code a request ends with (it must fail). */
    static int errorOf(Observable<?> request) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        request.subscribe(v -> { }, error::set);
        Ui.idleUntil("the shop server's refusal", () -> error.get() != null);
        return ((ApiException) error.get()).getErrorCode();
    }

    @Test
    public void loginStoresTheTokenWhichTheRequestsCarryAndReportsTheDevice() {
        String mobile = Session.signIn();
        String token = CoreData.getPreference("token");
        assertFalse(token.isEmpty());
        assertEquals(mobile, CoreData.getUserInfo().getMobile());
        // the user detail is read by the token in the X-Shop-Token header alone
        assertEquals(mobile, Session.await(DataManager.getInstance().getUserInfo()).getUserInfo().getMobile());
        Ui.idleUntil("the device reports", () -> TestApp.server().deviceInfo(mobile, "registration_id") != null
                && TestApp.server().deviceInfo(mobile, "channel") != null);
        assertEquals("android", TestApp.server().deviceInfo(mobile, "device_type"));
        assertEquals("1.5.2", TestApp.server().deviceInfo(mobile, "device_version"));
        assertFalse(TestApp.server().deviceInfo(mobile, "device_model").contains(" "));
    }

    @Test
    public void logoutEndsTheSessionOnBothSidesAndOpensLogin() {
        Session.signIn();
        String token = CoreData.getPreference("token");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.relayout_logout).performClick();
        Ui.next(LoginActivity.class);
        assertNull(CoreData.getUserInfo());
        assertTrue(CoreData.getPreference("token") == null || CoreData.getPreference("token").isEmpty());
        // the server no longer knows the old token
        CoreData.putPreference("token", token);
        assertEquals(501, errorOf(DataManager.getInstance().getUserInfo()));
        CoreData.removePreference("token");
    }

    @Test
    public void aSessionTheServerEndedLogsOutAndOpensLogin() {
        Session.signIn();
        // the server forgets the token while the app still holds it
        Session.await(DataManager.getInstance().getPaymentStatus());
        assertNotNull(CoreData.getUserInfo());
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_bind_account).performClick();
        Ui.next(AccountBindActivity.class);
        Ui.next(LoginActivity.class);
        assertNull(CoreData.getUserInfo());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}

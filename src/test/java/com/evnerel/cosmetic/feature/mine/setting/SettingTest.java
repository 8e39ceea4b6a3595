package com.evnerel.cosmetic.feature.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.feature.webview.WebViewActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings: the version, the service pages and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void settingsOpenTheServicePagesAndLogOut() {
        Session.signIn();
        MainActivity main = Screens.mineTab();
        main.findViewById(R.id.iv_setting_mine).performClick();
        SettingActivity setting = Ui.next(SettingActivity.class);
        assertEquals("版本号 1.0", ((TextView) setting.findViewById(R.id.tv_appVersion)).getText().toString());

        setting.findViewById(R.id.relayout_service_terms).performClick();
        String terms = Screens.loadedUrl(Ui.next(WebViewActivity.class));
        assertTrue(terms, terms.startsWith(TestApp.server().baseUrl()));
        assertEquals("service_terms", Screens.pageTitle(terms));
        Screens.pause();
        setting.findViewById(R.id.relayout_contactUs_setting).performClick();
        assertEquals("customer-service", Screens.pageTitle(Screens.loadedUrl(Ui.next(WebViewActivity.class))));

        String token = CoreData.getPreference("token");
        setting.findViewById(R.id.relayout_logout).performClick();
        Ui.next(LoginActivity.class);
        assertNull(CoreData.getUserInfo());
        // the server no longer knows the old session
        CoreData.putPreference("token", token);
        try {
            Session.await(DataManager.getInstance().getUserInfo());
            fail("the old session still works");
        } catch (AssertionError refused) {
            assertEquals(501, ((ApiException) refused.getCause()).getErrorCode());
        }
    }
}

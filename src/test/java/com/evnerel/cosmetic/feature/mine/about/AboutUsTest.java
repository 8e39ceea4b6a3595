package com.evnerel.cosmetic.feature.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.mine.Screens;
import com.evnerel.cosmetic.feature.webview.WebViewActivity;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.TestApp;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About us, its version and the enterprise licence page. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void aboutUsShowsTheVersionAndOpensTheLicencePage() {
        Session.signIn();
        MainActivity main = Screens.mineTab();
        main.findViewById(R.id.relayout_aboutUs_mine).performClick();
        AboutUsActivity about = Ui.next(AboutUsActivity.class);
        assertEquals("版本号 1.0", ((TextView) about.findViewById(R.id.tv_versionName)).getText().toString());

        about.findViewById(R.id.ll_about_us_enterprise_auth).performClick();
        String url = Screens.loadedUrl(Ui.next(WebViewActivity.class));
        assertTrue(url, url.startsWith(TestApp.server().baseUrl()));
        assertEquals("buslic", Screens.pageTitle(url));
    }
}

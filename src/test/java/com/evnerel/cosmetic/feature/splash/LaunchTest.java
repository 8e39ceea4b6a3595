package com.evnerel.cosmetic.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.guide.GuideActivity;
import com.evnerel.cosmetic.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's splash, the first-run guide, login, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstStartLeadsThroughTheGuideAndLoginToTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        onScreen(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());

        GuideActivity guide = Ui.next(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(2);
        Ui.idleUntil("the last guide page", () -> pager.getChildCount() == 3);
        FrameLayout last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof FrameLayout) last = (FrameLayout) pager.getChildAt(i);
        }
        onScreen(guide);
        last.getChildAt(1).performClick();

        LoginActivity login = Ui.next(LoginActivity.class);
        onScreen(login);
        login.onBackPressed();
        MainActivity main = Ui.next(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.bottom_layout);
        assertEquals(5, tabs.getChildCount());
        // the home tab: the search hint and the goods feed come from the shop server
        TextView keyword = main.findViewById(R.id.tv_home_search_keyword);
        Ui.idleUntil("the search hint", () -> "面霜".equals(keyword.getText().toString()));
        RecyclerView home = main.findViewById(R.id.rv_home_wrap);
        Ui.idleUntil("the goods feed below the 10 header rows", () -> home.getAdapter().getItemCount() > 10);
        onScreen(main);
    }

    /** Each screen the user sees on the way; the start command (host.StartApp) pictures them. */
    protected void onScreen(Activity screen) {
    }
}

package com.evnerel.cosmetic.feature;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.cart.CartFragment;
import com.evnerel.cosmetic.feature.category.CategoryFragment;
import com.evnerel.cosmetic.feature.home.HomeFragment;
import com.evnerel.cosmetic.feature.home.Rows;
import com.evnerel.cosmetic.host.Session;
import com.evnerel.cosmetic.host.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Switching the bottom tabs; the order, cart and mine tabs ask for login first. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    @After
    public void loggedOut() {
        CoreData.logout();
    }

    @Test
    public void tabsSwitchAndTheTabsBehindLoginAskForItFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.bottom_layout);
        tabs.getChildAt(1).performClick();
        Rows.pause();
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag(CategoryFragment.class.getName());
        assertTrue(category.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isHidden());

        // not logged in: the cart tab opens login and the category tab stays
        tabs.getChildAt(3).performClick();
        Ui.started(LoginActivity.class);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName()));
        assertTrue(category.isVisible());

        Session.signIn();
        tabs.getChildAt(3).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName()));
        assertTrue(category.isHidden());
    }

    @Test
    public void goingBackToMainWithSelectionOneShowsTheHomeTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.bottom_layout)).getChildAt(1).performClick();
        Rows.pause();
        Skip.startMain(main, 1);
        controller.newIntent(Ui.started(MainActivity.class));
        Rows.pause();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(CategoryFragment.class.getName()).isHidden());
    }
}

/*
 * Hosts the app's five main tabs under a bottom bar, swapping fragments inside one container as
 * tabs are picked. Each tab's fragment is created on its first selection, added with its class
 * name as tag, and after that only shown or hidden. The fragments array is shared state: switchTab
 * fills it, and onRestoreInstanceState refills it from the fragment manager by those same tags.
 * Tabs at index 2 and up send a user with no stored user info to login and restore the previous
 * selection. The status bar style also changes per tab.
 */
package com.evnerel.cosmetic.feature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.CoreDataHelper;
import com.evnerel.cosmetic.feature.cart.CartFragment;
import com.evnerel.cosmetic.feature.category.CategoryFragment;
import com.evnerel.cosmetic.feature.home.HomeFragment;
import com.evnerel.cosmetic.feature.mine.MineFragment;
import com.evnerel.cosmetic.feature.order.OrderListFragment;
import com.evnerel.cosmetic.view.bottombar.BottomBarLayout;
import com.evnerel.cosmetic.view.bottombar.BottomItem;

@Route(path = "/push/Home")
public class MainActivity extends AppBaseActivity {

    private BottomBarLayout bottomLayout;
    /**
     * Indexed by tab position 0 to 4, matching the addItem order below; a slot stays null until
     * that tab is first opened or is restored by tag.
     */
    private final Fragment[] fragments = new Fragment[5];
    private FragmentManager mFragmentManager;

    @Override
    protected int getLayoutId() {
        // Injection runs here because this hook is called before the layout is inflated, so routed
        // fields are set before initView.
        ARouter.getInstance().inject(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initView(View view) {
        mFragmentManager = getSupportFragmentManager();
        bottomLayout = (BottomBarLayout) findViewById(R.id.bottom_layout);
        // The order of these five addItem calls sets the index that reaches switchTab, so it must
        // match the switch cases, the fragments array size and the tag lookups in
        // onRestoreInstanceState.
        bottomLayout.addItem(new BottomItem(R.string.main_tab_home, R.drawable.ic_main_tab_home, R.drawable.ic_main_tab_home_s))
                .addItem(new BottomItem(R.string.main_tab_category, R.drawable.ic_main_tab_category, R.drawable.ic_main_tab_category_s))
                .addItem(new BottomItem(R.string.main_tab_order, R.drawable.ic_main_tab_order, R.drawable.ic_main_tab_order_s))
                .addItem(new BottomItem(R.string.cart_title, R.drawable.ic_main_tab_cart, R.drawable.ic_main_tab_cart_s))
                .addItem(new BottomItem(R.string.main_tab_mine, R.drawable.ic_main_tab_mine, R.drawable.ic_main_tab_mine_s))
                .setListener(new NotifyTT<Integer, Integer>() {

                    @Override
                    public void accept(Integer a, Integer b) {
                        // The first argument is treated as the newly selected index and the second
                        // as the previously selected one.
                        switchTab(a, b);
                    }

                    public void switchTab(Integer index, Integer last) {
                        Fragment currFrag = fragments[index];
                        // tabs from the order tab on require a logged-in user
                        if (index >= 2 && CoreData.getUserInfo() == null) {
                            Skip.startLogin(MainActivity.this);
                            // The bar is moved back to the old tab and the method returns before
                            // any transaction starts, so the locked tab's fragment is neither
                            // created nor shown.
                            bottomLayout.selectItem(last);
                            return;
                        }
                        FragmentTransaction transaction = mFragmentManager.beginTransaction();
                        // Lazy creation: for example, picking the cart for the first time finds
                        // fragments[3] null, builds a CartFragment and adds it; a later pick of
                        // the cart only calls show.
                        if (currFrag == null) {
                            switch (index) {
                                case 0:
                                    fragments[index] = new HomeFragment();
                                    break;
                                case 1:
                                    fragments[index] = new CategoryFragment();
                                    break;
                                case 2:
                                    fragments[index] = new OrderListFragment();
                                    break;
                                case 3:
                                    fragments[index] = new CartFragment();
                                    break;
                                case 4:
                                    fragments[index] = new MineFragment();
                                    break;
                            }
                            // The class name tag is the key that onRestoreInstanceState uses to
                            // find this instance again.
                            transaction.add(R.id.fl_main_container, fragments[index], fragments[index].getClass().getName());
                        } else {
                            transaction.show(currFrag);
                        }

                        // Category (1) and cart (3) get a light, opaque white status bar. Every
                        // other tab gets dark mode and the translucent image-view style with alpha
                        // 0.
                        if (index == 1 || index == 3) {
                            StatusBarUtil.setLightMode(MainActivity.this);
                            StatusBarUtil.setColorNoTranslucent(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.white));
                        } else {
                            StatusBarUtil.setDarkMode(MainActivity.this);
                            StatusBarUtil.setTranslucentForImageView(MainActivity.this, 0, null);
                        }

                        // Hiding is skipped when the same tab is picked again, so the fragment
                        // just shown is not hidden again in the same transaction. It is also
                        // skipped when the previous tab never had a fragment. Example: going from
                        // home (0) to cart (3) adds or shows cart and hides home.
                        if (index != last && fragments[last] != null) {
                            transaction.hide(fragments[last]);
                        }
                        transaction.commit();
                    }
                })
                .setSelectedColor(getResources().getColor(R.color.red_FF))
                .refreshItems();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After recreation the fragment manager brings back its fragments, but this array starts
        // empty. Without this lookup, switchTab would add a second copy on top of the restored
        // one. Tabs that were never opened come back null and are created lazily later.
        fragments[0] = mFragmentManager.findFragmentByTag(HomeFragment.class.getName());
        fragments[1] = mFragmentManager.findFragmentByTag(CategoryFragment.class.getName());
        fragments[2] = mFragmentManager.findFragmentByTag(OrderListFragment.class.getName());
        fragments[3] = mFragmentManager.findFragmentByTag(CartFragment.class.getName());
        fragments[4] = mFragmentManager.findFragmentByTag(MineFragment.class.getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as -1. Only the value 1 moves the bar back to the first tab; any
        // other value leaves the selection unchanged.
        int val = intent.getIntExtra("selection", -1);
        if (val == 1) {
            bottomLayout.selectItem(0);
        }
    }

    /**
     * Goes through the bar rather than touching fragments directly, so outside callers use the
     * same selection path as a user tap.
     */
    public void selectTab(int index) {
        bottomLayout.selectItem(index);
    }

    @Override
    protected void onDestroy() {
        // Listeners held by CoreDataHelper are cleared before the base class tears the activity
        // down.
        CoreDataHelper.clearListeners();
        super.onDestroy();
    }
}

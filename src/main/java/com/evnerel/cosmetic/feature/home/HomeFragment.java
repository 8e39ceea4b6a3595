/*
 * Hosts the home feed, a pull-to-refresh list whose adapter has fixed slots for banners,
 * categories, user info, seckill goods, brands, a coupon and hot goods, followed by paged goods.
 * The presenter fills each slot through the HomeContract callbacks. refreshAll fires every load at
 * once, and load-more advances page. User info arrives through the host activity's USER_INFO
 * event, which updates slot 3 and, the first time only, may open the new-user red bag dialog. A
 * version check started on view creation decides whether the credit row is shown.
 */
package com.evnerel.cosmetic.feature.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.ActivityT;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.DataAction;
import com.evnerel.base.Event;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.CoreDataHelper;
import com.evnerel.cosmetic.data.DataPool;
import com.evnerel.cosmetic.data.entity.BannerList;
import com.evnerel.cosmetic.data.entity.BrandList;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.HomeGoodsCategoryList;
import com.evnerel.cosmetic.data.entity.HomeSeckillGoodsList;
import com.evnerel.cosmetic.data.entity.HotGoodsList;
import com.evnerel.cosmetic.feature.update.VersionUpdateContract;
import com.evnerel.cosmetic.feature.update.VersionUpdatePresenter;
import com.evnerel.cosmetic.utils.ChannelUtils;
import com.evnerel.cosmetic.utils.LoadingPageUtils;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalHomeHeader;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.widget.GetMoneyClickListener;
import com.evnerel.cosmetic.widget.HomeRedBagDialog;
import com.evnerel.cosmetic.widget.RedBagResultDialog;
import com.evnerel.cosmetic.widget.VersionUpdateDialog;

import java.math.BigDecimal;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.View,
        VersionUpdateContract.View {

    private RecyclerView recyclerView;
    /**
     * Next goods page to request. Starts at 1, is incremented before each load-more, and is reset
     * to 1 by refreshAll.
     */
    private int page = 1;
    private HomeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private HomeContract.Presenter presenter;
    private LoadingPageUtils.LoadingPage loadingPage;
    private TextView messageAmountView;
    private TextView searchKeywordView;

    /**
     * Drives the unread-message badge. Zero or less hides it, 1 to 9 show the formatted count, and
     * anything above 9 shows "9+", so 12 displays as "9+".
     */
    private NotifyT<Integer> unreadCountListener = new NotifyT<Integer>() {
        @Override
        public void notifyT(Integer integer) {
            showAmount(integer);
        }

        private void showAmount(Integer amount) {
            // Updates that arrive while the badge view is unset are dropped.
            if (messageAmountView != null) {
                if (amount > 0) {
                    messageAmountView.setVisibility(View.VISIBLE);
                    if (amount > 9) {
                        messageAmountView.setText("9+");
                    } else {
                        messageAmountView.setText(String.format(getString(R.string.msg_amount), amount));
                    }
                } else {
                    messageAmountView.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Lets the new-user red bag be offered at most once per fragment view. Pull-to-refresh sets it
     * too, so a user event that follows a manual refresh never opens the dialog.
     */
    private boolean userInfoLoaded = false;

    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because the adapter is built with this presenter.
        presenter = new HomePresenter(this);
        this.mActivity = getActivity();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                          Bundle savedInstanceState) {
        android.view.View root = inflater.inflate(R.layout.fragment_home, container, false);
        messageAmountView = root.findViewById(R.id.tv_msg_amount);
        root.findViewById(R.id.iv_home_message).setOnClickListener(this);
        root.findViewById(R.id.ll_home_nar_search).setOnClickListener(this);
        searchKeywordView = root.findViewById(R.id.tv_home_search_keyword);
        recyclerView = root.findViewById(R.id.rv_home_wrap);
        refreshLayout = root.findViewById(R.id.refresh_home);
        refreshLayout.setRefreshHeader(new LocalHomeHeader(mActivity));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(mActivity));
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request; showGoodsList then settles the footer
                // state for whichever page comes back.
                page++;
                presenter.loadPage(page);
            }
        });
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // Set before reloading, so the user event that refreshAll can trigger only updates
                // the row and does not open the red bag dialog.
                userInfoLoaded = true;
                refreshAll();
            }
        });
        adapter = new HomeAdapter(mActivity, recyclerView, presenter);
        recyclerView.setAdapter(adapter);
        // Forces the content view after three seconds, whatever the load state. loadingPage is
        // assigned further down, but this runnable only runs after onCreateView has returned, so
        // the field is set by then.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingPage.showContent();
            }
        }, 3000);
        // Unread counts are subscribed only when a user is already logged in at view creation.
        if (CoreData.getUserInfo() != null) {
            CoreDataHelper.addListener(unreadCountListener);
            CoreDataHelper.subscribeMessageAmount();
        }
        ((ActivityT) mActivity).bindEvents(new Event(DataAction.USER_INFO, new NotifyT() {
            @Override
            public void notifyT(Object o) {
                updateUser((GetUserInfoResp) o);
            }

            public void updateUser(GetUserInfoResp resp) {
                if (resp == null) {
                    return;
                }
                CoreData.getInstance().updateUserData(resp);
                // Slot 3 holds user info; onHiddenChanged and onResume redraw the same slot from
                // CoreData.
                adapter.updateItem(3, resp.getUserInfo());
                if (userInfoLoaded) {
                    return;
                }
                userInfoLoaded = true;
                // Only a getNewUser value of 0 opens the red bag dialog. Other values skip it, but
                // the flag stays set.
                if (CoreData.getCurrentUserInfo().getNewUser() == 0) {
                    showNewUserRedBag();
                }
            }
        }));
        // The loading page's retry action reloads everything, like a pull-to-refresh but without
        // setting userInfoLoaded.
        loadingPage = LoadingPageUtils.createLoadingPage(mActivity, new Notify() {
            @Override
            public void run() {
                refreshAll();
            }
        }, root.findViewById(R.id.fl_home_content_container));
        // This fragment implements VersionUpdateContract.View, whose callbacks further down handle
        // the outcome of the check.
        new VersionUpdatePresenter(this).checkVersion();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The credit animation runs only while the fragment is visible. When the fragment is shown
        // again, the user slot is redrawn and, if a user is logged in, user info is requested
        // anew.
        adapter.setCreditAnimating(!hidden);
        if (!hidden) {
            adapter.updateItem(3, CoreData.getUserInfo());
        }
        if (!hidden && CoreData.getUserInfo() != null) {
            DataPool.getInstance().onAction(DataAction.USER_INFO);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.updateItem(3, CoreData.getUserInfo());
    }

    @Override
    public void onDestroy() {
        // The animation is stopped before the base teardown runs.
        adapter.setCreditAnimating(false);
        super.onDestroy();
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.iv_home_activity_auth://认证
                Skip.startAuth(mActivity);
                break;
            case R.id.iv_home_activity_new_user://新用户
                Skip.startNewUserGoods(mActivity);
                break;
            case R.id.iv_home_seckill://秒杀
                Skip.startSecKill(mActivity);
                break;
            // This target and the message icon need a logged-in user; without one they open login
            // instead.
            case R.id.iv_home_credit_get_credit:
                if (CoreData.getUserInfo() != null) {
                    Skip.startAuth(mActivity);
                } else {
                    Skip.startLogin(mActivity);
                }
                break;
            case R.id.iv_home_message:
                if (CoreData.getUserInfo() != null) {
                    Skip.startMessage(mActivity);
                } else {
                    Skip.startLogin(mActivity);
                }
                break;
            case R.id.ll_home_nar_search:
                Skip.startSearch(mActivity);
                break;
            case R.id.ll_home_brand:
                Skip.startBrandList(mActivity);
                break;
            case R.id.ll_home_hot_sell:
                Skip.startHot(mActivity, 0);
                break;
            case R.id.tv_home_recommend:
                Skip.startHot(mActivity, 1);
                break;
        }
    }

    @Override
    public void showBanners(@NonNull BannerList banners) {
        adapter.updateItem(0, banners);
    }

    @Override
    public void showCategories(@NonNull HomeGoodsCategoryList categoryList) {
        adapter.updateItem(2, categoryList);
    }

    @Override
    public void showBrands(@NonNull BrandList brands) {
        adapter.updateItem(6, brands);
    }

    @Override
    public void showHotGoods(@NonNull HotGoodsList hotGoodsList) {
        adapter.updateItem(8, hotGoodsList);
    }

    @Override
    public void showGoodsList(@NonNull List<Goods> goods, int page) {
        // Page 1 passes true to the adapter and later pages pass false, so the adapter can treat a
        // first page differently from later ones.
        if (page == 1) {
            adapter.setGoodsList(goods, true);
        } else {
            adapter.setGoodsList(goods, false);
        }
        // A page with fewer than 10 goods is taken as the last one. With 7 results the footer
        // reports no more data, while exactly 10 keeps load-more enabled.
        if (goods.size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showCoupon(@Nullable CouponBean couponAmount) {
        adapter.updateItem(7, couponAmount);
    }

    @Override
    public void showRedBagAmount(BigDecimal redBagAmount) {
        showRedBagResult(redBagAmount);
    }

    @Override
    public void showSearchKeyword(@NonNull String keyword) {
        searchKeywordView.setText(keyword);
    }

    @Override
    public void showSeckillGoods(@NonNull HomeSeckillGoodsList seckillGoodsList) {
        adapter.updateItem(4, seckillGoodsList);
    }

    @Override
    public void showLoadResult(boolean failed) {
        // Ends the pull-to-refresh spinner and restarts the credit animation before switching
        // between error and content.
        refreshLayout.finishRefresh();
        adapter.setCreditAnimating(true);
        if (failed) {
            loadingPage.showError();
        } else {
            loadingPage.showContent();
        }
    }

    @Override
    public void showUpdateDialog(String description, boolean isForce) {
        new VersionUpdateDialog(mActivity, description, isForce).show();
    }

    /**
     * The dialog's get-money action asks the presenter to claim the red bag. The amount is then
     * shown by showRedBagResult whenever showRedBagAmount is called.
     */
    private void showNewUserRedBag() {
        HomeRedBagDialog dialog = new HomeRedBagDialog(mActivity);
        dialog.setGetMoneyListener(new GetMoneyClickListener() {
            @Override
            public void onGetMoneyClick() {
                presenter.receiveRedBag();
            }
        });
        dialog.show();
    }

    private void showRedBagResult(BigDecimal amount) {
        RedBagResultDialog dialog = new RedBagResultDialog(mActivity, amount);
        // However the result dialog closes, the user is sent to the new-user goods screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Skip.startNewUserGoods(mActivity);
            }
        });
        dialog.show();
    }

    @Override
    public void onVersionChecked() {
        HomeAdapter.CreditHolder creditHolder = adapter.getCreditHolder();
        // When the holder is null, the credit row is left as it is. Otherwise the row is shown
        // unless ChannelUtils.hideCredit is set.
        if (creditHolder != null) {
            creditHolder.show(!ChannelUtils.hideCredit);
        }
    }

    private void refreshAll() {
        // Resetting page to 1 makes the goods request a first-page load again. The section loads
        // that follow are independent calls, each answered by its own show method.
        page = 1;
        presenter.loadPage(page);
        if (CoreData.getUserInfo() != null) {
            DataPool.getInstance().onAction(DataAction.USER_INFO);
        }
        presenter.loadHomeData();
        presenter.loadCoupons();
        presenter.loadBanners();
        presenter.loadBrands();
        presenter.loadHotGoods();
        presenter.loadCategories();
        presenter.loadSeckillGoods();
        presenter.loadSearchKeyword();
    }
}

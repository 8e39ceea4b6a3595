/*
 * Shows a coupon history screen with two tabs over a two-page ViewPager, and pages coupon records
 * into each page. Each page inflates the coupon layout with its bottom bar hidden and hands it to
 * a CouponHistoryItem. That item owns the page's adapter, pull-to-refresh layout and page counter.
 * Position 0 loads coupon type 1 and position 1 loads type 2 through DataManager.getCouponPage,
 * with 20 records counting as a full page. A tab's custom text view is drawn fake-bold while that
 * tab is selected.
 */
package com.evnerel.cosmetic.feature.mine.coupon;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;
import android.support.design.widget.TabLayout;

import java.util.List;

public class CouponHistoryActivity extends AppBaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_history;
    }

    @Override
    protected void initView(View contentView) {
        ToolbarBuilder.create(this).setTitleRes(R.string.coupon_history).build();
        TabLayout tabTitle = (TabLayout) findViewById(R.id.tab_coupon_history);
        ViewPager vpPage = (ViewPager) findViewById(R.id.vp_coupon_history);
        // Tabs created from page titles may have no custom view; instanceof is false for null, so
        // such tabs are left unchanged.
        tabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    TextPaint paint = ((TextView) customView).getPaint();
                    paint.setFakeBoldText(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    TextPaint paint = ((TextView) customView).getPaint();
                    paint.setFakeBoldText(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Called before setAdapter: by default setupWithViewPager listens for adapter changes, so
        // the tabs are built once the adapter below is set.
        tabTitle.setupWithViewPager(vpPage);
        vpPage.setAdapter(new PagerAdapter(){
            CouponHistoryItem first, second;


            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 takes the second title, matching the two pages
                // reported by getCount.
                return position == 0 ? getString(R.string.used) : getString(R.string.deprecated);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Both pages reuse the coupon list layout, and its bottom bar is hidden here so
                // that only the list shows.
                ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.activity_coupon, container, false);
                View view1 = view.findViewById(R.id.ll_bottom);
                view1.setVisibility(View.GONE);

                // Each instantiation builds a new CouponHistoryItem, which starts its own
                // first-page load, so a page the ViewPager recreates loads again from page 1.
                if (position == 0){
                    first = new CouponHistoryItem(view,1);
                } else {
                    second =new CouponHistoryItem(view,2);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object returned by instantiateItem is the view itself, which is why
                // removeView can take it and isViewFromObject compares by identity.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }

    /**
     * Runs one history page: pageIndex is the next page to request, or -1 once a short page has
     * arrived, and type picks which coupon list is fetched.
     */
    public class CouponHistoryItem {
        private CouponAdapter adapter;
        private SmartRefreshLayout refreshLayout;
        int type,pageIndex;

        private CouponHistoryItem(ViewGroup root,int type){
            pageIndex = 1;
            this.type = type;
            adapter = new CouponAdapter(null, type);
            adapter.setFooterView(LayoutInflater.from(CouponHistoryActivity.this).inflate(R.layout.item_coupon_bottom, root, false));
            RecyclerView rv = (RecyclerView) root.findViewById(R.id.rv_coupon);
            rv.setLayoutManager(new LinearLayoutManager(root.getContext()));
            rv.setAdapter(adapter);
            refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_coupon);
            refreshLayout.setRefreshHeader(new LocalRefreshHeader(root.getContext()));
            refreshLayout.setRefreshFooter(new LocalRefreshFooter(root.getContext()));
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // pageIndex is -1 after the last page, so a load-more gesture then requests
                    // nothing.
                    if (pageIndex > 0) {
                        loadCoupons();
                    }
                }
            });
            refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
                @Override
                protected void refresh() {
                    // Refresh restarts at page 1 and turns load-more back on, since reaching a
                    // last page had disabled it.
                    pageIndex = 1;
                    refreshLayout.setEnableLoadMore(true);
                    loadCoupons();
                }
            });
            // Triggers the first refresh after a 100 ms delay, which runs the refresh listener
            // above and loads page 1.
            refreshLayout.autoRefresh(100);
        }

        private void loadCoupons(){
            DataManager.getInstance().getCouponPage(type, pageIndex).subscribe(new RemoteDataObserver(CouponHistoryActivity.this) {
                @Override
                public void onNext(Object o) {
                    CouponBean couponBean = (CouponBean) o;
                    bindCoupons(couponBean);
                }

                public void bindCoupons(CouponBean couponBean) {
                    List<CouponBean.CouponItemBean> couponList = couponBean.getCouponList();
                    // Read before pageIndex changes below; for example, a response for page 1 sets
                    // isRefresh true, finishes the refresh spinner and replaces the adapter data.
                    boolean isRefresh = pageIndex == 1;
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // Example: 20 records advance pageIndex from 1 to 2 and keep load-more on,
                    // while 7 records set pageIndex to -1 and turn load-more off.
                    if (couponList.size() == 0 || couponList.size() < 20) {
                        // no more pages; a null item is appended at the end of the list
                        pageIndex = -1;
                        refreshLayout.setEnableLoadMore(false);
                        couponList.add(null);
                    } else {
                        pageIndex++;
                    }
                    if (isRefresh) {
                        adapter.setData(couponList);
                    } else {
                        adapter.addData(couponList);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }

    }

}

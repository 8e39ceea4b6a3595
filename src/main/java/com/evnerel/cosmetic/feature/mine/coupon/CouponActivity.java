/*
 * Shows the user's own coupons in pages of 20, with pull-to-refresh, load-more, and buttons for
 * the coupon center and coupon history. The activity calls DataManager directly. pageIndex also
 * serves as a stop flag: after a full page it moves to the next page, and after a short page it
 * becomes -1, which disables load-more until a refresh sets it back to 1.
 */
package com.evnerel.cosmetic.feature.mine.coupon;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

public class CouponActivity extends AppBaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private CouponAdapter adapter;
    /**
     * The next page to request, counted from 1, or -1 once the last page has arrived.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.coupon_mine)
                .build();

        // Starts with no data. Type 0 gives the available layout, and tapping a row's button jumps
        // to where that coupon applies.
        adapter = new CouponAdapter(null, 0);
        RecyclerView recyclerView = findViewById(R.id.rv_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_coupon_center).setOnClickListener(this);
        findViewById(R.id.tv_coupon_history).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh_coupon);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // 上拉加载
                if (pageIndex > 0) {
                    loadCoupons();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // 下拉刷新
                pageIndex = 1;
                // Turns load-more back on after a short page has switched it off.
                refreshLayout.setEnableLoadMore(true);
                loadCoupons();
            }
        });
        // Triggers the first load through the refresh listener after 100 ms, so the first fetch
        // takes the same path as a pull.
        refreshLayout.autoRefresh(100);
    }

    private void loadCoupons() {
        DataManager.getInstance().getCouponPage(0, pageIndex).subscribe(new RemoteDataObserver(this) {
            @Override
            public void onNext(Object o) {
                handleCoupons((CouponBean) o);
            }

            void handleCoupons(CouponBean bean) {
                List<CouponBean.CouponItemBean> list = bean.getCouponList();
                // Captured before pageIndex changes below, because it decides both which indicator
                // to finish and whether rows are replaced or appended.
                boolean loadSingleOrRefresh = pageIndex == 1;
                if (loadSingleOrRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                // A page with fewer than 20 rows is taken as the last one. Example: if page 2
                // returns 7 coupons, pageIndex becomes -1 and load-more is disabled; if it returns
                // 20, pageIndex becomes 3.
                if (list.size() == 0 || list.size() < 20) {
                    pageIndex = -1; // 超过页面，下次不请求了
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    pageIndex++;
                }

                if (loadSingleOrRefresh) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Finishes both indicators, since either gesture may have started the request.
                // pageIndex is left as it was, so a later gesture retries the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_coupon_center:
                //可领取优惠券
                Skip.startCouponCenter(this);
                break;
            case R.id.tv_coupon_history:
                // 优惠券历史
                Skip.startCouponHistory(this);
                break;
        }
    }
}

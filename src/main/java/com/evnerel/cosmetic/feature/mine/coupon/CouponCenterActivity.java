/*
 * Lists claimable coupons on a single page with pull-to-refresh only; each refresh fetches the
 * whole list again with getCoupons and replaces the adapter's rows. Adapter type -1 makes each
 * row's button send a claim request. onClick ignores which view was tapped and goes back.
 */
package com.evnerel.cosmetic.feature.mine.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

public class CouponCenterActivity extends AppBaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private CouponAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_center;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.coupon_mine)
                .build();

        adapter = new CouponAdapter(null, -1);
        RecyclerView recyclerView = findViewById(R.id.rv_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_coupon);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        // No footer is set and load-more stays off, since getCoupons takes no page number.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                loadCoupons();
            }
        });
        // The first fetch runs through the refresh listener after 100 ms.
        refreshLayout.autoRefresh(100);

    }

    private void loadCoupons() {
        DataManager.getInstance().getCoupons().subscribe(new RemoteDataObserver(this) {
            @Override
            public void onNext(Object o) {
                handleCoupons((CouponBean) o);
            }

            void handleCoupons(CouponBean bean) {
                refreshLayout.finishRefresh();
                adapter.setData(bean.getCouponList());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error, only the indicator is finished and the rows already shown stay in
                // place.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}

/*
 * Shows a vertical, pull-to-refresh list of activity goods of type 3, fetched from DataManager one
 * page at a time. The page field is the shared state: refresh resets it to 1, load-more increments
 * it, and loadGoods reads it both to build the request and, when the response arrives, to choose
 * between replacing the adapter's rows and appending to them. The single held Disposable is
 * disposed in onDestroy. Tapping an item opens its goods detail, and onClick handles the cart and
 * auth buttons.
 */
package com.evnerel.cosmetic.feature.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.ActivityGoodsAdapter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.ActivityGoods;
import com.evnerel.cosmetic.data.entity.ActivityGoodsList;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class AuthGoodsActivity extends AppBaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private ActivityGoodsAdapter goodsAdapter;
    /**
     * 1-based number of the last requested page; refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Holds only the latest subscription: each loadGoods call overwrites it in onSubscribe, so
     * onDestroy cancels just the most recent request.
     */
    private Disposable disposable;

    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_goods_activity;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.activity_auth).build();
        recyclerView = findViewById(R.id.rv_auth_activity_goods);
        refreshLayout = findViewById(R.id.refresh_auth_activity);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                page = 1;
                // Clearing the no-more-data flag is needed because an earlier short page called
                // finishLoadMoreWithNoMoreData, which would otherwise keep load-more switched off
                // after the refresh.
                refreshLayout.setNoMoreData(false);
                loadGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is incremented before the request and stepped back if the load-more
                // fails.
                page++;
                loadGoods();
            }
        });
        goodsAdapter = new ActivityGoodsAdapter();
        goodsAdapter.setGoodsType(3);   //鉴证商品type
        // Starting with an empty list gives the adapter data before the first response arrives;
        // page 1 then replaces it through setData.
        goodsAdapter.setData(new ArrayList<ActivityGoods>());
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, @Nullable String view) {
                openGoods((ActivityGoods) data, view);
            }

            public void openGoods(ActivityGoods goods, @Nullable String view) {
                Skip.startGoodsDetail(AuthGoodsActivity.this, goods.getGoodsId());
            }
        });

        recyclerView.setAdapter(goodsAdapter);
        // First load of page 1 happens here, without the user pulling to refresh.
        loadGoods();
    }

    private void loadGoods() {
        DataManager.getInstance().getActivityGoods(3, page)
                .subscribe(new RemoteDataObserver<ActivityGoodsList>(this) {
                    @Override
                    public void onNext(ActivityGoodsList data) {
                        showGoodsList(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a load-more page (page > 1) is rolled back, so the next load-more
                        // asks for the same page again; finishLoadMore(false) ends the footer as
                        // failed.
                        if (page > 1) {
                            page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    public void showGoodsList(ActivityGoodsList data) {
                        // page == 1 means this response answers the first load or a refresh, so
                        // the rows are replaced rather than appended.
                        if (page == 1) {
                            AuthGoodsActivity.this.goodsAdapter.setData(data.getActivityGoodsList());
                            refreshLayout.finishRefresh();
                        } else {
                            AuthGoodsActivity.this.goodsAdapter.addData(data.getActivityGoodsList());
                            refreshLayout.finishLoadMore();
                        }
                        // A null list or one with fewer than 10 items is taken as the last page:
                        // for example, 7 items on page 3 disables load-more until a refresh clears
                        // the flag.
                        if (data.getActivityGoodsList() == null || data.getActivityGoodsList().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_cart:
                Skip.startCart(this);
                break;
            case R.id.iv_to_auth:
                // The auth shortcut acts only while the row at position 0 is the first visible
                // one, and only if that row's top is at least 60% of iv_1's height below the
                // list's top: with iv_1 200 px high, the row's top must be 120 px or more.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    View headerView = layoutManager.findViewByPosition(0);
                    View viewById = findViewById(R.id.iv_1);
                    int top = headerView.getTop();
                    if (top >= 0.6 * viewById.getHeight()) {
                        Skip.startAuth(this);
                    }
                }
                break;
        }
    }
}

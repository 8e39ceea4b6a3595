/*
 * Lists activity goods of type 1 in a vertical, pull-to-refresh list loaded page by page from
 * DataManager. Refresh sets page back to 1 and load-more advances it. loadGoods sends the current
 * page, and its observer reads the same field when the response lands to replace or append the
 * adapter's rows and to tell the refresh layout how the request ended. The last subscription is
 * kept so onDestroy can dispose it, and selecting an item opens its detail screen.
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

public class NewUserGoodsActivity extends AppBaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private ActivityGoodsAdapter goodsAdapter;
    /**
     * Current 1-based page, shared between the listeners that change it and the observer that
     * reads it when a response lands.
     */
    private int page = 1;
    /**
     * Replaced on each request, so onDestroy cancels only the newest pending load.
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
        return R.layout.activity_new_user_activity;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.activity_new_user).build();
        RecyclerView recyclerView = findViewById(R.id.rv_new_user_activity_goods);
        refreshLayout = findViewById(R.id.refresh_new_user_activity);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                page = 1;
                // Re-enables the footer, which a previous short page may have switched to
                // no-more-data.
                refreshLayout.setNoMoreData(false);
                loadGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is made; onError steps it back on
                // failure so that the same page is requested next time.
                page++;
                loadGoods();
            }
        });
        goodsAdapter = new ActivityGoodsAdapter();
        // An empty list gives the adapter data before the first response; page 1 later replaces
        // it.
        goodsAdapter.setData(new ArrayList<>());
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, @Nullable String view) {
                openGoods((ActivityGoods) data, view);
            }

            public void openGoods(ActivityGoods goods, @Nullable String view) {
                Skip.startGoodsDetail(NewUserGoodsActivity.this, goods.getGoodsId());
            }
        });
        recyclerView.setAdapter(goodsAdapter);

        loadGoods();
    }

    private void loadGoods() {
        // The first argument selects the goods type. The page is read at call time, so both
        // listeners update it before calling here.
        DataManager.getInstance().getActivityGoods(1, page)
                .subscribe(new RemoteDataObserver<ActivityGoodsList>(this) {
                    @Override
                    public void onNext(ActivityGoodsList data) {
                        showGoodsList(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure on a load-more page rolls back the counter and ends the footer
                        // as failed; a failure on page 1 ends the header as failed instead, so
                        // neither indicator is left spinning.
                        if (page > 1) {
                            page--;
                            refreshLayout.finishLoadMore(false);
                        } else {
                            refreshLayout.finishRefresh(false);
                        }
                    }

                    public void showGoodsList(ActivityGoodsList data) {
                        // Page 1 replaces the rows (first load or refresh); any later page appends
                        // to them.
                        if (page == 1) {
                            NewUserGoodsActivity.this.goodsAdapter.setData(data.getActivityGoodsList());
                            refreshLayout.finishRefresh();
                        } else {
                            NewUserGoodsActivity.this.goodsAdapter.addData(data.getActivityGoodsList());
                            refreshLayout.finishLoadMore();
                        }
                        // A null list or one with fewer than 10 items marks the end: a page of 4
                        // items ends the footer with no more data until a refresh clears the flag.
                        if (data.getActivityGoodsList() == null || data.getActivityGoodsList().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Every click delivered to this listener opens the cart, whatever view was clicked.
        Skip.startCart(this);
    }
}

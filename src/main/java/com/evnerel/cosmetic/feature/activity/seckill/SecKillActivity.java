/*
 * Shows flash-sale time slots in a horizontal list and the goods of the selected slot in a
 * vertical list. Both lists sit inside one header view of an outer RecyclerView, so the whole page
 * scrolls within a single SmartRefreshLayout. The activity acts as the view for SecKillPresenter:
 * pull-to-refresh asks the presenter for the time slots, tapping a slot resets paging and asks for
 * that slot's goods, and load-more asks for the next page of the same slot. Results come back
 * through showSecKillTimes, showGoods and onLoadFailed, which update the adapters and finish the
 * refresh layout's header or footer.
 */
package com.evnerel.cosmetic.feature.activity.seckill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.EmptyAdapter;
import com.evnerel.cosmetic.adapter.SecKillGoodsAdapter;
import com.evnerel.cosmetic.adapter.SecKillTimeAdapter;
import com.evnerel.cosmetic.data.entity.ActivityGoods;
import com.evnerel.cosmetic.data.entity.SecKillTime;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.HeaderFooterWrap;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;
import com.evnerel.cosmetic.view.decoration.SecKillItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SecKillActivity extends AppBaseActivity implements SecKillContract.View {
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager horizontalLayoutManager;
    private SecKillTimeAdapter timeAdapter;
    private SecKillGoodsAdapter goodsAdapter;
    /**
     * Page of goods for selectedStartTime; it is set to 1 when a slot is tapped and advanced by
     * load-more.
     */
    private int page = 1;
    /**
     * Start time of the tapped slot, reused by load-more; it stays null until a slot has been
     * tapped.
     */
    private String selectedStartTime;
    private SecKillContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seckill;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.seckill_title).build();
        refreshLayout = findViewById(R.id.refresh_seckill);
        RecyclerView recyclerView = findViewById(R.id.rv_seckill_wrap);

        // The refresh layout is passed as the parent only for layout params (attachToRoot is
        // false); the view is added to the outer list as a header further down.
        View top = LayoutInflater.from(this).inflate(R.layout.layout_seckill_top, refreshLayout, false);
        RecyclerView timeRecyclerView = top.findViewById(R.id.rv_seckill_time);
        RecyclerView goodsRecyclerView = top.findViewById(R.id.rv_seckill_goods);


        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // Refresh asks only for the time slots; showSecKillTimes or onLoadFailed then
                // finishes the header.
                presenter.loadSecKillTimes();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances to the next page of the slot that is currently selected.
                page++;
                presenter.loadGoods(selectedStartTime, page);
            }
        });
        /*
        header里面套recycleView  在外部包装的解决方案。
         */

        LinearLayoutManager wrapLayoutManager = new LinearLayoutManager(this);
        wrapLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(wrapLayoutManager);
        // The outer list has no rows of its own; its only content is the header holding both inner
        // lists, so the refresh layout drives a single scrolling child.
        EmptyAdapter emptyAdapter = new EmptyAdapter();
        HeaderFooterWrap headerFooterWrap = new HeaderFooterWrap(emptyAdapter);
        headerFooterWrap.addHeaderView(top);
        recyclerView.setAdapter(headerFooterWrap);


        horizontalLayoutManager = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        timeRecyclerView.setLayoutManager(horizontalLayoutManager);
        timeAdapter = new SecKillTimeAdapter();
        timeAdapter.setData(new ArrayList<>());
        timeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, @Nullable String view) {
                openTime((SecKillTime) data, view);
            }

            public void openTime(SecKillTime time, @Nullable String view) {
                // Choosing a slot restarts its goods from page 1 and re-enables load-more, which a
                // short page of a previous slot may have turned off.
                page = 1;
                refreshLayout.setNoMoreData(false);
                // Stored so that later load-more calls request pages of this same slot.
                selectedStartTime = time.getStartTime();
                presenter.loadGoods(selectedStartTime, page);
            }
        });
        timeRecyclerView.setAdapter(timeAdapter);

        OnItemClickListener mItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, @Nullable String view) {
                openGoods((ActivityGoods) data, view);
            }

            public void openGoods(ActivityGoods goods, @Nullable String view) {
                Skip.startGoodsDetail(SecKillActivity.this, goods.getGoodsId());
            }
        };

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this);
        verticalLayoutManager.setOrientation(RecyclerView.VERTICAL);
        goodsRecyclerView.setLayoutManager(verticalLayoutManager);
        goodsRecyclerView.addItemDecoration(new SecKillItemDecoration());
        goodsAdapter = new SecKillGoodsAdapter();
        goodsAdapter.setOnItemClickListener(mItemClickListener);
        goodsAdapter.setData(new ArrayList<>());
        goodsRecyclerView.setAdapter(goodsAdapter);


        // The presenter receives this activity and is asked for the time slots straight away; the
        // listeners above all reach it through this field.
        presenter = new SecKillPresenter(this);
        presenter.loadSecKillTimes();
    }

    @Override
    public void showSecKillTimes(List<SecKillTime> secKillTimes) {
        refreshLayout.finishRefresh();
        timeAdapter.setData(secKillTimes);
        // After new slots arrive, the horizontal list scrolls so that the adapter's current
        // position sits at the left edge (offset 0).
        int selectedPosition = timeAdapter.getCurrentPosition();
        horizontalLayoutManager.scrollToPositionWithOffset(selectedPosition, 0);
    }

    @Override
    public void showGoods(@Nullable List<ActivityGoods> goods) {
        // Page 1 replaces the goods rows (a newly chosen slot); any later page appends to them.
        if (page == 1) {
            goodsAdapter.setData(goods);
        } else {
            goodsAdapter.addData(goods);
        }
        // A full page of 10 or more keeps load-more available; a null or shorter list ends it. For
        // example, 6 goods on page 2 finishes the footer with no more data.
        if (goods != null && goods.size() >= 10) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onLoadFailed() {
        // Both indicators are finished because this callback does not say whether the slots or the
        // goods request failed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}

/*
 * Shows the user's browsing footprints as a paged list of 10 entries per page, backed by
 * MyFootprintPresenter. The activity acts as the presenter's view: it asks for pages and
 * deletions, and the presenter answers through showFootprints, appendFootprints, showMessage and
 * hideLoading. pageNum holds the highest page shown so far, and both refresh and delete reset it
 * to 1 and reload. Tapping an entry opens the goods detail screen.
 */
package com.evnerel.cosmetic.feature.mine.footprint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.evnerel.cosmetic.adapter.MyFootprintOuterAdapter;
import com.evnerel.cosmetic.data.entity.FootprintBean;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

public class MyFootprintActivity extends AppBaseActivity implements MyFootprintOuterAdapter.OnItemClickListener, MyFootprintContract.View {

    private RecyclerView recyclerView;
    private MyFootprintOuterAdapter adapter;
    private MyFootprintContract.Presenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Highest page loaded so far; it rises only in appendFootprints, once a further page has
     * arrived.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_footprint;
    }

    @Override
    protected void initView(View contentView) {
        // The presenter is created first, and initView runs before setupAdapter because
        // setupAdapter uses the recyclerView field that initView assigns.
        presenter = new MyFootprintPresenter(this);
        ToolbarBuilder.create(this).setTitleRes(R.string.my_footprint).build();
        initView();
        setupAdapter();
        loadPage();
    }

    private void setupAdapter(){
        adapter = new MyFootprintOuterAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(FootprintBean.FootprintListBean.DataBean data, @Nullable String tag) {
        // Opens goods detail for the entry's goods id, widened to long.
        Skip.startGoodsDetail((Context) this, (long) data.getGoodsId());
    }

    @Override
    public void onItemDelete(FootprintBean.FootprintListBean.DataBean data, String footPrintTime) {
        // Deletes by the footprint entry's own id; the list is refreshed later from showMessage
        // once the server replies.
        presenter.deleteFootprint(data.getId());
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView_myFootprint);

        refreshLayout = findViewById(R.id.refreshLayout_footprint);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));

        setupRefresh();
    }

    private void setupRefresh() {

        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // A pull-to-refresh drops any later pages already loaded and requests page 1
                // again.
                pageNum = 1;
                loadPage();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page; pageNum advances only once that page has arrived.
                presenter.loadFootprints(pageNum + 1, 10);
            }
        });
    }

    private void loadPage() {
        presenter.loadFootprints(pageNum, 10);
    }

    @Override
    public void showFootprints(List<FootprintBean.FootprintListBean> footprintListBeanList, boolean lastPage) {
        refreshLayout.finishRefresh();
        // lastPage stops further load-more requests, and the whole adapter list is then replaced.
        if (lastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.setList(footprintListBeanList);
    }

    @Override
    public void appendFootprints(List<FootprintBean.FootprintListBean> footprintListBeanList, boolean lastPage) {
        refreshLayout.finishLoadMore();
        // Example: with pages 1 and 2 shown, load-more requests page 3, and this bumps pageNum
        // from 2 to 3.
        pageNum++;
        if (lastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.appendList(footprintListBeanList);
    }

    @Override
    public void hideLoading() {
        // Called when a load fails; both spinners are stopped and pageNum stays as it was, so
        // another load-more asks for the same page.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showMessage(String message) {
        SingleToast.showToast(message);
        // The list is loaded again from the first page after a delete, so the deleted entry leaves
        // it.
        pageNum = 1;
        loadPage();
    }

}

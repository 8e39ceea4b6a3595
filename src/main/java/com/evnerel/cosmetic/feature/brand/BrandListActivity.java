/*
 * Shows a paged, vertical list of brands; tapping a brand opens its detail screen. page holds the
 * number of the last requested page. Pull-to-refresh resets it to 1 and load-more increments it
 * before calling loadBrands. The presenter then calls showBrands to replace the list for page 1,
 * or appendBrands to add later pages, and says when the last page is reached. A floating button
 * appears once the list has scrolled far enough and brings it back to the top.
 */
package com.evnerel.cosmetic.feature.brand;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.BrandListAdapter;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends AppBaseActivity implements OnItemClickListener, BrandListContract.View {


    private BrandListContract.Presenter presenter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ImageView toTopButton;
    private BrandListAdapter adapter;

    /**
     * Pages start at 1; after the first load and two load-mores it is 3.
     */
    private int page = 1;

    @Override
    public void onItemClick(Object o, @Nullable String ignored) {
        // The list only holds Brand items, so the cast holds; the second argument is passed along
        // but openBrand does not use it.
        openBrand((Brand) o, ignored);
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.brand_list_title).build();

        // Created before initListeners and the first loadBrands call, since both use it.
        presenter = new BrandListPresenter(this);

        recyclerView = findViewById(R.id.rv_brand_list);
        refreshLayout = findViewById(R.id.refresh_brand_list);
        toTopButton = findViewById(R.id.iv_brand_list_to_top);

        //refreshLayout 常规设置
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty and is filled by the first showBrands call.
        adapter = new BrandListAdapter(this, new ArrayList<Brand>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        initListeners();

        // The first request uses page 1, so the presenter answers with showBrands.
        presenter.loadBrands(page);
    }

    public void openBrand(Brand brand, @Nullable String ignore) {
        Skip.startBrandDetail(this, brand.getId(), brand.getName());
    }


    @Override
    public void showBrands(@NonNull List<Brand> brandList, boolean isLastPage) {
        // Called for page 1 only, so the adapter contents are replaced rather than extended.
        refreshLayout.finishRefresh();
        if (isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.setData(brandList);
    }

    @Override
    public void appendBrands(@NonNull List<Brand> brandList, boolean isLastPage) {
        // For pages after the first, so the new brands are added after those already shown.
        refreshLayout.finishLoadMore();
        if (isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.appendData(brandList);
    }

    @Override
    public void showError() {
        // Both no and np are called because the error does not tell whether a refresh or a
        // load-more failed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (page > 1) {
            page--;
        }
    }

    private void initListeners() {

        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {

            @Override
            protected void refresh() {
                // Resetting to 1 makes the presenter replace the list instead of appending to it.
                page = 1;
                presenter.loadBrands(page);
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the presenter sees a page above 1 and calls
                // appendBrands.
                page++;
                presenter.loadBrands(page);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the total scroll offset, not this scroll's dy: an offset of 250 shows the
                // button and 150 hides it.
                if (recyclerView.computeVerticalScrollOffset() >= 200) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only scrolls; it does not reload the list or reset page.
                recyclerView.smoothScrollToPosition(0);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_list;
    }
}

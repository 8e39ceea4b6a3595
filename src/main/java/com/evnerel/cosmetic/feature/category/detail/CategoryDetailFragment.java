/*
 * Shows a paged two-column grid of goods for either a brand or a category id taken from the
 * fragment arguments. Pull-to-refresh resets to page 1, and load-more advances pageIndex before
 * calling the presenter. The presenter replies with showFirstGoodsPage for page 1, appendGoods for
 * later pages, or showLoadError; the last two step pageIndex back when a page yields nothing. A
 * floating button scrolls back to the top once the list has scrolled far enough.
 */
package com.evnerel.cosmetic.feature.category.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.CategoryDetailAdapter;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;
import com.evnerel.cosmetic.view.decoration.TwoRowsGoodsItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailFragment extends BaseFragment implements OnItemClickListener,
        CategoryDetailContract.View {

    private long categoryId;
    private SmartRefreshLayout refreshLayout;
    private CategoryDetailContract.Presenter presenter;
    private CategoryDetailAdapter goodsAdapter;
    /**
     * One-based number of the page most recently requested; stepped back when a later page is
     * empty or fails.
     */
    private int pageIndex = 1;
    /**
     * Makes loadGoods use the brand goods request instead of the category goods request.
     */
    private boolean isBrand;

    @Override
    public void onItemClick(Object data, @Nullable String tag) {
        this.onGoodsClick((Goods) data, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, categoryId stays 0 and isBrand stays false.
        if (arguments != null) {
            categoryId = arguments.getLong("categoryId");
            isBrand = arguments.getBoolean("isBrand", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.refreshLayout = view.findViewById(R.id.refresh_category_detail);
        final ImageView toTopView = view.findViewById(R.id.iv_category_to_top);
        LocalRefreshHeader header = new LocalRefreshHeader(view.getContext());
        this.refreshLayout.setRefreshHeader(header);
        this.refreshLayout.setRefreshFooter(new LocalRefreshFooter(view.getContext()));
        this.refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                pageIndex = 1;
                loadGoods();
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request, so appendGoods and showLoadError step
                // it back if the page brings nothing.
                pageIndex++;
                loadGoods();
            }
        });

        final RecyclerView rvGoods = view.findViewById(R.id.rv_category_detail);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        rvGoods.setLayoutManager(layoutManager);
        rvGoods.addItemDecoration(new TwoRowsGoodsItemDecoration());

        this.goodsAdapter = new CategoryDetailAdapter(mActivity, new ArrayList<Goods>());
        this.goodsAdapter.setOnItemClickListener(this);
        rvGoods.setAdapter(this.goodsAdapter);
        rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int offset = recyclerView.computeVerticalScrollOffset();
                // The button appears once the vertical scroll offset reaches 200 and hides again
                // below that.
                if (offset >= 200.0F) {
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    toTopView.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvGoods.smoothScrollToPosition(0);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created and page 1 loaded only after onViewCreated has set up the
        // refresh layout and the adapter that the callbacks use.
        this.presenter = new CategoryDetailPresenter(this);
        loadGoods();
    }

    public void onGoodsClick(Goods goods, @Nullable String tag) {
        Skip.startGoodsDetail(mActivity, goods.getId());
    }

    @Override
    public void showFirstGoodsPage(@NonNull List<Goods> goodsList, int total) {
        this.refreshLayout.finishRefresh();
        // When page 1 already holds every item, load-more is closed. For example, 8 items with a
        // total of 8 end paging, while 20 of 40 clear any no-more-data state left from before.
        if (goodsList.size() == total) {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.refreshLayout.setNoMoreData(false);
        }
        goodsAdapter.setData(goodsList);
    }

    @Override
    public void appendGoods(@NonNull List<Goods> goodsList, int total) {
        this.refreshLayout.finishLoadMore();
        // An empty page means paging ran past the end: if page 3 returns nothing, pageIndex goes
        // back to 2 and load-more is closed. The total is not used here.
        if (goodsList.size() == 0) {
            pageIndex = pageIndex - 1;
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.goodsAdapter.addData(goodsList);
        }
    }

    @Override
    public void showLoadError() {
        // pageIndex is stepped back after a failed load-more, so the next attempt asks for the
        // same page again.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        // Both are finished because the failed request may have come from either a refresh or a
        // load-more.
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
    }

    private void loadGoods() {
        // Sends the current pageIndex, so callers set it before calling.
        if (isBrand) {
            presenter.loadBrandGoods(categoryId, pageIndex);
        } else {
            presenter.loadCategoryGoods(categoryId, pageIndex);
        }
    }
}

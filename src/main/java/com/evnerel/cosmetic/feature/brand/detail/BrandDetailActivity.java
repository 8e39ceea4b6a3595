/*
 * Displays a brand's banner image and a paged list of its goods, with pull-to-refresh and
 * load-more. The activity keeps the current page number and passes each request to
 * BrandDetailPresenter. The presenter calls back showFirstPage for page 1, appendGoods for later
 * pages, and showRequestError when a goods request fails. Load-more raises the page number before
 * it requests; an empty appended page or a failed load-more lowers it again, so the next attempt
 * retries the same number.
 */
package com.evnerel.cosmetic.feature.brand.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.BrandDetailAdapter;
import com.evnerel.cosmetic.data.entity.Brand;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌详情
 */

public class BrandDetailActivity extends AppBaseActivity implements OnItemClickListener,BrandDetailContract.View {

    private String brandName = "";
    private long brandId;
    /**
     * The page of goods last requested, counting from 1; a refresh sets it back to 1.
     */
    private int page = 1;
    private ImageView bgImage;
    private SmartRefreshLayout refreshLayout;
    private BrandDetailAdapter adapter;
    private BrandDetailContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_detail;
    }

    @Override
    protected void initView(View view) {

        brandId = getIntent().getLongExtra("brandId", 0);
        brandName = getIntent().getStringExtra("brandName");
        ToolbarBuilder.create(this).setTitleRes(R.string.save).build().setTitle(brandName);

        bgImage = (ImageView) findViewById(R.id.iv_brand_detail_bg);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_brand_detail);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rv_brand_detail);

        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener(){
            @Override
            protected void refresh() {
                // Setting the page back to 1 makes the presenter send the response to
                // showFirstPage, which replaces the list instead of appending to it.
                page = 1;
                presenter.loadGoods(brandId, page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number rises before the request is sent; from 2 it asks for 3, and
                // appendGoods or showRequestError lower it again if nothing arrives.
                page += 1;
                presenter.loadGoods(brandId, page);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new BrandDetailAdapter(this, new ArrayList<Goods>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The presenter must exist before the two loads below, which run at once, and before
        // either listener fires.
        presenter = new BrandDetailPresenter(this);
        presenter.loadBrand(brandId);
        presenter.loadGoods(brandId, page);
    }

    @Override
    public void onItemClick(Object data, @Nullable String action) {
        onGoodsClick((Goods) data, action);
    }

    /**
     * The action argument is ignored; every item click opens the goods detail for that item's id.
     */
    public void onGoodsClick(Goods item,@Nullable String action){
        Skip.startGoodsDetail(this, item.getId());
    }

    @Override
    public void showBrand(Brand brand) {
        Glide.with(this).load(brand.getPicUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.holder_brand_detail))
                .into(bgImage);
    }

    @Override
    public void showFirstPage(@NonNull List<Goods> goodsList, int count) {
        refreshLayout.finishRefresh();
        // Compares the size of the first page with count; when they are equal, load-more is turned
        // off. For example, a count of 8 with 8 items returned stops further paging.
        if(goodsList.size() == count) refreshLayout.finishLoadMoreWithNoMoreData();
        adapter.setData(goodsList);
    }

    @Override
    public void appendGoods(@NonNull List<Goods> goodsList, int count) {
        refreshLayout.finishLoadMore();
        // An empty page means no more data: page is lowered so it again names the last page that
        // had items, and load-more is marked finished. For example, a request for page 4 that
        // returns nothing leaves page at 3.
        if(goodsList.size()==0){
            page-=1;
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else adapter.appendData(goodsList);
    }

    @Override
    public void showRequestError() {
        // Both the refresh and load-more indicators are finished, because the failed request could
        // have come from either. A failed load-more also steps the page number back.
        if (refreshLayout.getState() == RefreshState.Loading && page > 1) page -= 1;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}

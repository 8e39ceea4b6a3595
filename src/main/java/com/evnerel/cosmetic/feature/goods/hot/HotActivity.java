/*
 * Shows a paged, pull-to-refresh list of goods with three tabs that choose how the list is
 * fetched: a plain order, a price order that flips between ascending and descending on each tap,
 * and a category filter picked from a drop-down menu. The fields pageNumber, sortMode, sortOrder
 * and selectedCategory hold the current query. Tab clicks, the refresh header and the load-more
 * footer change these fields and then call loadGoods, which maps them onto one of the presenter's
 * six loaders. The presenter answers through the HotContract.View callbacks, which fill or extend
 * the adapter, close the refresh indicators and step pageNumber back when a page brings nothing.
 * The pageType intent extra picks between the two loader families, the title and the banner.
 */
package com.evnerel.cosmetic.feature.goods.hot;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.HotAdapter;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;
import com.evnerel.cosmetic.widget.CategoryPopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, dismiss and adapter item listener, and as the view the presenter reports
 * to.
 */
public class HotActivity extends AppBaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener,
        OnItemClickListener, HotContract.View {

    private ImageView toTopButton;

    private SmartRefreshLayout refreshLayout;
    private TextView generalTab, priceTab, categoryTab;
    private RelativeLayout priceLayout;
    private ImageView priceSortIcon;
    private CategoryPopMenu categoryPopMenu;

    private RecyclerView goodsRecyclerView;
    private HotAdapter goodsAdapter;

    private HotContract.Presenter presenter;

    /**
     * The 1-based page last requested; load-more raises it before fetching, and onMoreGoodsLoaded
     * or onLoadFailed lower it again when that page is empty or fails, so the next attempt asks
     * for the same page.
     */
    private int pageNumber = 1;
    /**
     * Only read in price mode and holds "desc" or "asc"; it starts at "desc", so the first price
     * tap asks for ascending order.
     */
    private String sortOrder = "desc";
    /**
     * Null until a category is picked from the menu; after that it stays set across tab switches
     * and is passed to every loader.
     */
    private GoodsCategory selectedCategory;
    /**
     * Tracks whether the category tab last opened the menu; onDismiss clears it so the next tap
     * opens the menu again.
     */
    private boolean categoryMenuShowing = false;

    /**
     * 1 is plain order, 2 is price order and 3 is category filter, as set by the tab handlers;
     * loadGoods dispatches on it.
     */
    private int sortMode = 1;
    /**
     * 0 selects the first loader family, title and banner, and any other value selects the
     * recommend ones; it is 0 when the extra is absent.
     */
    private int pageType;
    /**
     * Null until the first unfiltered or sorted response arrives; after that it holds the server
     * list with an "all" entry at index 0.
     */
    private List<GoodsCategory> categoryList;

    @Override
    public void onItemClick(Object obj, @Nullable String name) {
        // The adapter passes the clicked item as Object, so it must be a Goods or this cast
        // throws.
        Goods goods = (Goods) obj;
        openGoodsDetail(goods, name);
    }

    @Override
    protected void initView(View root) {
        // Read before initView(), which uses it to choose the title and the banner.
        pageType = getIntent().getIntExtra("pageType", 0);

        initView();

        // Created after the views exist, because its callbacks touch refreshLayout and
        // goodsAdapter.
        presenter = new HotPresenter(this);

        // The first fetch uses the defaults: page 1, sortMode 1 and no category.
        loadGoods();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot;
    }

    @Override
    public void onClick(View v) {
        // The to-top button returns early, so it leaves the tab styling alone.
        if (v.getId() == R.id.iv_hot_to_top) {
            goodsRecyclerView.smoothScrollToPosition(0);
            return;
        }
        // Every tab is reset to black with no indicator, and the price arrow to its neutral icon,
        // before the clicked tab is highlighted below.
        int red = ContextCompat.getColor(this, R.color.red_FF);
        int black = ContextCompat.getColor(this, R.color.black_33);
        generalTab.setTextColor(black);
        priceTab.setTextColor(black);
        categoryTab.setTextColor(black);
        generalTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        priceTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        categoryTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        priceSortIcon.setImageResource(R.drawable.iv_price_sort_unselected);
        switch (v.getId()) {
            case R.id.tv_hot_general:
                generalTab.setTextColor(red);
                generalTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        getDrawable(R.drawable.indicator_common_pager));
                // Tapping the general tab when it is already active restyles it but does not
                // reload.
                if (sortMode != 1) {
                    sortMode = 1;
                    pageNumber = 1;
                    loadGoods();
                }
                break;
            // The click listener sits on the layout around the price text, so its id is matched
            // here rather than priceTab's.
            case R.id.rl_hot_price:
                priceTab.setTextColor(red);
                priceTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        getDrawable(R.drawable.indicator_common_pager));
                // Every price tap reloads from page 1 and flips the order. Starting from "desc",
                // the first tap gives "asc" with the ascending icon, and the second gives "desc"
                // again.
                sortMode = 2;
                pageNumber = 1;
                sortOrder = sortOrder.equals("desc") ? "asc" : "desc";
                if (sortOrder.equals("desc")) {
                    priceSortIcon.setImageResource(R.drawable.iv_price_sort_desc);
                } else {
                    priceSortIcon.setImageResource(R.drawable.iv_price_sort_asc);
                }
                loadGoods();
                break;
            case R.id.tv_hot_category:
                categoryTab.setTextColor(red);
                categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        getDrawable(R.drawable.indicator_common_pager));
                // Switching to the category tab does not load anything. The list and the sort mode
                // only change once a category is picked from the menu.
                if (!categoryMenuShowing) {
                    showCategoryMenu();
                }
                // The flag flips on every tap; when it was already true, the menu is not reopened
                // and the flag becomes false.
                categoryMenuShowing = !categoryMenuShowing;
                break;
        }
    }

    /**
     * Only the goods id is passed on; option is not read.
     */
    public void openGoodsDetail(Goods goods, @Nullable String option) {
        Skip.startGoodsDetail(this, goods.getId());
    }

    @Override
    public void onDismiss() {
        categoryMenuShowing = false;
    }

    @Override
    public void onGoodsLoaded(@NonNull List<Goods> list, int numTotal) {
        // A first page replaces the adapter contents. When its size equals the reported total (8
        // of 8), the footer shows no more data; otherwise (10 of 25) the no-more flag is cleared,
        // so load-more works again after an earlier end.
        refreshLayout.finishRefresh();
        if (list.size() == numTotal) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.setNoMoreData(false);
        }
        goodsAdapter.setData(list);
    }

    @Override
    public void onMoreGoodsLoaded(@NonNull List<Goods> list, int numTotal) {
        refreshLayout.finishLoadMore();
        // An empty page marks the end, and the counter steps back to the last page that had items:
        // after asking for page 4 and getting nothing, it is 3.
        if (list.size() == 0) {
            pageNumber--;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            goodsAdapter.appendData(list);
        }
    }

    @Override
    public void showCategories(@NonNull List<GoodsCategory> goodsCategoryList) {
        // Prepend an "all" entry; id -1 means no category filter
        GoodsCategory category = new GoodsCategory();
        category.setName(getString(R.string.hot_goods_all));
        category.setId((long) -1);
        // The entry is inserted into the caller's list itself, so that list must accept add; the
        // menu reads categoryList the next time it opens.
        goodsCategoryList.add(0, category);
        this.categoryList = goodsCategoryList;
    }

    @Override
    public void onLoadFailed() {
        // Undoes the load-more increment but never goes below page 1; both indicators are closed
        // because the failed request may have come from either one.
        if (pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void initView() {
        ImageView headerView = findViewById(R.id.iv_hot_banner);
        refreshLayout = findViewById(R.id.refresh_hot);
        generalTab = findViewById(R.id.tv_hot_general);
        priceTab = findViewById(R.id.tv_hot_price);
        categoryTab = findViewById(R.id.tv_hot_category);
        priceLayout = findViewById(R.id.rl_hot_price);
        priceSortIcon = findViewById(R.id.iv_hot_price_switch);
        toTopButton = findViewById(R.id.iv_hot_to_top);
        generalTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                getDrawable(R.drawable.indicator_common_pager));
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        goodsRecyclerView = findViewById(R.id.rv_hot);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(layoutManager);
        // Starts empty; onGoodsLoaded fills it.
        goodsAdapter = new HotAdapter(this, new ArrayList<>());
        goodsAdapter.setItemClickListener(this);
        goodsRecyclerView.setAdapter(goodsAdapter);

        goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is in pixels from the top of the content; the button shows from 200
                // on and hides below that.
                if (recyclerView.computeVerticalScrollOffset() >= 200) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        if (pageType == 0) {
            ToolbarBuilder.create(this).setTitleWithBack(R.string.hot_title_hot, true).build();
            headerView.setImageResource(R.drawable.iv_hot_banner_hot);
        } else {
            ToolbarBuilder.create(this).setTitleWithBack(R.string.hot_title_recommend, true).build();
            headerView.setImageResource(R.drawable.iv_hot_banner_recommend);
        }

        initListeners();
    }

    private void initListeners() {
        generalTab.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        categoryTab.setOnClickListener(this);
        toTopButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // Pull-to-refresh restarts at page 1 in the current mode, so the result goes to
                // onGoodsLoaded and replaces the list.
                pageNumber = 1;
                loadGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so the presenter sees the next page; it is stepped
                // back on an empty or failed result.
                pageNumber++;
                loadGoods();
            }
        });
    }

    /**
     * The presenter decides between replacing and appending from pageNumber, so callers must set
     * the page before calling this.
     */
    private void loadGoods() {
        switch (sortMode) {
            case 1:
                if (pageType == 0)
                    presenter.loadGoodsByPage(selectedCategory, pageNumber);
                else
                    presenter.loadRecommendGoodsByPage(selectedCategory, pageNumber);
                break;
            case 2:
                if (pageType == 0)
                    presenter.loadGoodsBySort(selectedCategory, sortOrder, pageNumber);
                else
                    presenter.loadRecommendGoodsBySort(selectedCategory, sortOrder, pageNumber);
                break;
            case 3:
                // Without a category there is nothing to filter by, so the indicators are just
                // closed.
                if (selectedCategory == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (pageType == 0)
                    presenter.loadCategoryGoods(selectedCategory, pageNumber);
                else
                    presenter.loadCategoryRecommendGoods(selectedCategory, pageNumber);

                break;
        }
    }

    private void showCategoryMenu() {
        // The menu is built once and reused; its item listener is attached only at that time.
        if (categoryPopMenu == null) {
            categoryPopMenu = new CategoryPopMenu(this, (ViewGroup) findViewById(R.id.ll_hot_root));
            categoryPopMenu.setOnDismissListener(this);
            categoryPopMenu.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object obj, @Nullable String name) {
                    GoodsCategory category = (GoodsCategory) obj;
                    selectCategory(category, name);
                }

                public void selectCategory(GoodsCategory category, @Nullable String name) {
                    dismissCategoryMenu();
                    // Picking an entry switches to category mode from page 1. The "all" entry (id
                    // -1) still loads, because the presenter's category loaders fall back to the
                    // unfiltered list for it.
                    sortMode = 3;
                    pageNumber = 1;
                    selectedCategory = category;
                    loadGoods();
                }
            });
        }

        // The data is reset on each opening so the latest category list is shown; before any list
        // has loaded, the menu gets an empty one.
        categoryPopMenu.setData(categoryList == null ? new ArrayList<>() : categoryList);
        if (!categoryPopMenu.isShowing()) {
            categoryPopMenu.showAsDropDown(findViewById(R.id.v_hot_menu_divider), 0, 0, Gravity.BOTTOM);
        }
    }

    private void dismissCategoryMenu() {
        // Does nothing when the menu was never built or is already hidden.
        if (categoryPopMenu != null && categoryPopMenu.isShowing()) {
            categoryPopMenu.dismiss();
        }
    }
}

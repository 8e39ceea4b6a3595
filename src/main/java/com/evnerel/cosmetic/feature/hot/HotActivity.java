/*
 * Lists goods for either a hot or a recommend page, picked by the "pageType" intent extra, with
 * three sort tabs, pull-to-refresh and load-more. The page number, sort mode, price order and
 * selected category live in fields; every user action updates them and then calls getGoodsList,
 * which picks one of six presenter queries. The presenter reports back through onRefreshSuccess or
 * onLoadMoreSuccess, and the category popup is filled from the list passed to onGetCategory.
 */
package com.evnerel.cosmetic.feature.hot;

import android.os.Bundle;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.HotAdapter;
import com.evnerel.cosmetic.adapter.OnItemClickListener;
import com.evnerel.cosmetic.base.BaseActivity;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;
import com.evnerel.cosmetic.widget.CategoryPopMenu;

import java.util.ArrayList;
import java.util.List;

public class HotActivity extends BaseActivity implements HotContract.View, View.OnClickListener,
        PopupWindow.OnDismissListener, OnItemClickListener<Goods> {

    /**
     * 综合排序
     */
    private static final int SORT_MODE_GENERAL = 1;

    /**
     * 价格排序
     */
    private static final int SORT_MODE_PRICE = 2;

    /**
     * 类别排序
     */
    private static final int SORT_MODE_CATEGORY = 3;
    /**
     * Values of the "pageType" intent extra; any value other than PAGE_TYPE_HOT is treated as the
     * recommend page.
     */
    public static final int PAGE_TYPE_HOT = 0;
    public static final int PAGE_TYPE_RECOMMEND = 1;
    /**
     * Page number starting at 1. Refresh, a sort change or a category pick reset it to 1,
     * load-more increments it, and an empty or failed load-more result rolls it back.
     */
    private int mPage = 1;
    private int mPageType;
    /**
     * Starts at "desc", so the first tap on the price tab flips it to "asc" and shows the
     * ascending icon.
     */
    private String mOrder = "desc";

    private HotAdapter mHotAdapter;
    private List<GoodsCategory> mCategoryList;
    private CategoryPopMenu mCategoryPopMenu;
    private GoodsCategory mSelectedCategory;

    /**
     * Tracks whether the category popup is open; onDismiss clears it when the popup closes by any
     * route.
     */
    private boolean isCategoryOpen = false;
    private int curSortMode = SORT_MODE_GENERAL;

    private SmartRefreshLayout refreshLayout;
    private TextView tvGeneralOrder;
    private TextView tvPriceOrder;
    private TextView tvCategory;
    private RelativeLayout rlPriceOrder;
    private ImageView ivPriceSwitch;
    private ImageView ivToTop;

    private HotContract.Presenter mHotPresenter;
    private RecyclerView rvHotSell;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        // mPageType must be read before initView, which uses it to choose the title and banner.
        mPageType = getIntent().getIntExtra("pageType", PAGE_TYPE_HOT);

        initView();
        // The presenter is created after initView but before the first getGoodsList. The listeners
        // set in initView only call it after user actions, which come after onCreate.
        mHotPresenter = new HotPresenter(this);
        getGoodsList();
    }

    @Override
    public void onClick(View v) {
        // The back-to-top button returns early, so it does not reset the highlight of the sort
        // tabs.
        if (v.getId() == R.id.iv_hot_to_top) {
            rvHotSell.smoothScrollToPosition(0);
            return;
        }

        // All tabs are set to gray and the price icon to unselected; the switch below then
        // highlights only the tab that was tapped.
        int gray = ContextCompat.getColor(this, R.color.black_33);
        int red = ContextCompat.getColor(this, R.color.red_FF);

        tvGeneralOrder.setTextColor(gray);
        tvPriceOrder.setTextColor(gray);
        tvCategory.setTextColor(gray);

        ivPriceSwitch.setImageResource(R.drawable.iv_price_sort_unselected);

        switch (v.getId()) {
            case R.id.tv_hot_general:
                tvGeneralOrder.setTextColor(red);
                // Tapping the already active general tab does not reload; the list is fetched from
                // page 1 only when the mode actually changes.
                if (curSortMode != SORT_MODE_GENERAL) {
                    curSortMode = SORT_MODE_GENERAL;
                    mPage = 1;
                    getGoodsList();
                }
                break;

            case R.id.rl_hot_price:
                tvPriceOrder.setTextColor(red);
                // Every tap on the price tab reloads from page 1 with the order flipped, so
                // tapping again switches between descending and ascending.
                curSortMode = SORT_MODE_PRICE;

                mPage = 1;
                mOrder = mOrder.equals("desc") ? "asc" : "desc";
                if (mOrder.equals("desc")) {
                    ivPriceSwitch.setImageResource(R.drawable.iv_price_sort_desc);
                } else {
                    ivPriceSwitch.setImageResource(R.drawable.iv_price_sort_asc);
                }
                getGoodsList();
                break;

            case R.id.tv_hot_category:
                tvCategory.setTextColor(red);
                // Selecting the category tab only opens the popup; the mode switches and the list
                // is fetched when an item is picked in the popup.
                if (!isCategoryOpen) {
                    showCategoryPopMenu();
                }

                isCategoryOpen = !isCategoryOpen;
                break;
        }
    }

    @Override
    public void onItemClick(Goods goods, @Nullable String eventTag) {
        Skip.toGoodsDetail(this, goods.getId());
    }

    @Override
    public void onDismiss() {
        isCategoryOpen = false;
    }

    @Override
    public void onRefreshSuccess(@NonNull List<Goods> goodsList, int pageSize) {
        // A refresh result replaces the whole adapter list through setData.
        refreshLayout.finishRefresh();
        if (goodsList.size() == pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.setNoMoreData(false);
        }
        mHotAdapter.setData(goodsList);
    }

    @Override
    public void onLoadMoreSuccess(@NonNull List<Goods> goodsList, int pageSize) {
        refreshLayout.finishLoadMore();
        // An empty page means there is nothing more: mPage is decremented so that a later
        // load-more asks for the same page again, and the footer shows no more data.
        if (goodsList.size() == 0) {
            mPage--;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mHotAdapter.addData(goodsList);
        }
    }

    @Override
    public void onGetCategory(@NonNull List<GoodsCategory> categoryList) {
        // A synthetic "all" entry with id -1 is put at index 0 of the received list itself, so it
        // is listed first in the popup.
        GoodsCategory allCategory = new GoodsCategory();
        allCategory.setName(getString(R.string.hot_goods_all));
        allCategory.setId(-1L);

        categoryList.add(0, allCategory);
        mCategoryList = categoryList;
    }

    /**
     * Stops both the refresh and the load-more indicators, because the caller does not say which
     * of them is running.
     */
    @Override
    public void finishRefreshOrLoadMore() {
        if (mPage > 1) {
            mPage--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    private void initView() {
        ImageView ivBanner = (ImageView) findViewById(R.id.iv_hot_banner);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_hot);
        tvGeneralOrder = (TextView) findViewById(R.id.tv_hot_general);
        tvPriceOrder = (TextView) findViewById(R.id.tv_hot_price);
        tvCategory = (TextView) findViewById(R.id.tv_hot_category);
        rlPriceOrder = (RelativeLayout) findViewById(R.id.rl_hot_price);
        ivPriceSwitch = (ImageView) findViewById(R.id.iv_hot_price_switch);
        ivToTop = (ImageView) findViewById(R.id.iv_hot_to_top);

        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));

        rvHotSell = (RecyclerView) findViewById(R.id.rv_hot);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHotSell.setLayoutManager(layoutManager);

        mHotAdapter = new HotAdapter(this, new ArrayList<Goods>());
        mHotAdapter.setItemClickListener(this);
        rvHotSell.setAdapter(mHotAdapter);
        rvHotSell.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button shows once the list has scrolled at least 200 pixels down
                // and hides again above that.
                if (recyclerView.computeVerticalScrollOffset() >= 200) {
                    ivToTop.setVisibility(View.VISIBLE);
                } else {
                    ivToTop.setVisibility(View.GONE);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 设置标题
        if (mPageType == PAGE_TYPE_HOT) {
            initTitleBar(R.string.hot_title_hot);
            ivBanner.setImageResource(R.drawable.iv_hot_banner_hot);
        } else {
            initTitleBar(R.string.hot_title_recommend);
            ivBanner.setImageResource(R.drawable.iv_hot_banner_recommend);
        }

        initListener();
    }

    private void initListener() {
        tvGeneralOrder.setOnClickListener(this);
        rlPriceOrder.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        ivToTop.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh always starts again from page 1 with the current sort mode,
                // order and category.
                mPage = 1;
                getGoodsList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request; onLoadMoreSuccess undoes this when
                // the page comes back empty.
                mPage++;
                getGoodsList();
            }
        });
    }

    /**
     * Chooses the presenter query from the sort mode and the page type. mSelectedCategory is
     * passed in every mode, so a category picked earlier still applies after switching to the
     * general or price tab.
     */
    private void getGoodsList() {
        switch (curSortMode) {
            case SORT_MODE_GENERAL:
                if (mPageType == PAGE_TYPE_HOT) {
                    mHotPresenter.getHotSellGoodsList(mSelectedCategory, mPage);
                } else {
                    mHotPresenter.getRecommendGoodsList(mSelectedCategory, mPage);
                }
                break;

            case SORT_MODE_PRICE:
                if (mPageType == PAGE_TYPE_HOT) {
                    mHotPresenter.getPriceOrderGoodsList(mSelectedCategory, mOrder, mPage);
                } else {
                    mHotPresenter.getPriceOrderRecommendGoodsList(mSelectedCategory, mOrder, mPage);
                }
                break;

            case SORT_MODE_CATEGORY:
                // In category mode with no category picked yet, no request is sent, so the
                // indicators are stopped here; otherwise they would keep spinning with no callback
                // to end them.
                if (mSelectedCategory == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }

                if (mPageType == PAGE_TYPE_HOT) {
                    mHotPresenter.getHotGoodsListByCategory(mSelectedCategory, mPage);
                } else {
                    mHotPresenter.getRecommendGoodsListByCategory(mSelectedCategory, mPage);
                }
                break;
        }
    }

    private void showCategoryPopMenu() {
        // The popup and its listeners are created once and reused on every later opening.
        if (mCategoryPopMenu == null) {
            mCategoryPopMenu = new CategoryPopMenu(this, (ViewGroup) findViewById(R.id.ll_hot_root));
            mCategoryPopMenu.setOnDismissListener(this);
            mCategoryPopMenu.setOnItemClickListener(new OnItemClickListener<GoodsCategory>() {
                @Override
                public void onItemClick(GoodsCategory data, @Nullable String eventTag) {
                    dismissCategoryPopMenu();

                    // Picking a category closes the popup, resets to page 1 and reloads in
                    // category mode.
                    curSortMode = SORT_MODE_CATEGORY;
                    mPage = 1;
                    mSelectedCategory = data;
                    getGoodsList();
                }
            });
        }

        // The data is set again on each opening, so categories that arrive after the first opening
        // still appear; until then an empty list is shown.
        mCategoryPopMenu.setData(mCategoryList == null ? new ArrayList<GoodsCategory>() : mCategoryList);

        // Guard against showing the popup a second time while it is already on screen.
        if (!mCategoryPopMenu.isShowing()) {
            mCategoryPopMenu.showAsDropDown(findViewById(R.id.v_hot_menu_divider), 0, 0, Gravity.BOTTOM);
        }
    }

    private void dismissCategoryPopMenu() {
        if (mCategoryPopMenu != null && mCategoryPopMenu.isShowing()) {
            mCategoryPopMenu.dismiss();
        }
    }
}

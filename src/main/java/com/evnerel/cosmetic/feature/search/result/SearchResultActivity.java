/*
 * Shows paged goods for a keyword in a two-column grid, with three tabs choosing how pages are
 * fetched: plain keyword search, price-sorted, or within a category picked from a pop-up menu. The
 * activity keeps the query state itself (tab, page number, sort order, selected category), and
 * loadGoods turns it into one presenter call. The presenter answers through showFirstPage or
 * showMoreGoods depending on the page, or through showLoadFailed on error. These callbacks end the
 * refresh and load-more indicators and roll the page counter back when a page brings nothing.
 * Categories arrive with general and price results and feed the pop-up menu.
 */
package com.evnerel.cosmetic.feature.search.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.SearchResultAdapter;
import com.evnerel.cosmetic.data.entity.Goods;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;
import com.evnerel.cosmetic.view.decoration.TwoRowsGoodsItemDecoration;
import com.evnerel.cosmetic.widget.CategoryPopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */

public class SearchResultActivity extends AppBaseActivity
    implements View.OnClickListener,
        PopupWindow.OnDismissListener,
        OnItemClickListener,
        SearchResultContract.View {

  private SearchResultContract.Presenter presenter;

  private RecyclerView resultList;
  private SearchResultAdapter resultAdapter;

  private SmartRefreshLayout refreshLayout;
  private TextView generalTab;
  private TextView priceTab;
  private TextView categoryTab;
  private RelativeLayout priceLayout;
  private ImageView priceSwitchIcon;
  private ImageView toTopButton;

  private CategoryPopMenu categoryPopMenu;

  /**
   * Read from the launching intent's searchKeyword extra; it may be null or empty, in which case
   * the nav bar shows the hint instead.
   */
  private String keyword;
  /**
   * One-based page of the next request; reset to 1 on refresh, tab switches and category picks,
   * and raised by load-more.
   */
  private int page = 1;
  /**
   * Starts at descending, so the first price tap flips it to ascending and the second flips it
   * back to descending.
   */
  private String sortOrder = SearchResultPresenter.PRICE_DESC;

  // 搜索商品列表的排序，分类获取
  private static final int TAB_GENERAL = 1;
  private static final int TAB_PRICE = 2;
  private static final int TAB_CATEGORY = 3;
  /**
   * Flipped on each category-tab tap and reset to false by onDismiss.
   */
  private boolean categoryMenuOpen = false;
  private int tabMode = TAB_GENERAL;
  /**
   * Categories from the latest general or price response, with the all entry added at index 0;
   * null until one arrives.
   */
  private List<GoodsCategory> categories;
  /**
   * Null, or the all entry with id -1, means no category filter.
   */
  private GoodsCategory selectedCategory;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search_result;
  }

  @Override
  protected void initView(View view) {
    // The keyword is read before initView because initView shows it in the nav bar.
    keyword = getIntent().getStringExtra("searchKeyword");
    initView();
    presenter = new SearchResultPresenter(this);
    presenter.setKeyword(keyword);
    // The first load runs on the general tab with page 1 and no category.
    loadGoods();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_search_result_nav:
        // Tapping the keyword bar reopens the search screen and closes this one.
        Skip.startSearch(this);
        finish();
        break;

      case R.id.tv_search_result_cancel:
        onBackPressed();
        break;

      case R.id.iv_search_result_to_top:
        resultList.smoothScrollToPosition(0);
        break;

      default:
        // Any other click is a tab: all three tabs are first reset to the normal color, no
        // indicator and the unselected price icon, and then the tapped one is highlighted below.
        int normalColor = ContextCompat.getColor(this, R.color.black_33);
        int selectedColor = ContextCompat.getColor(this, R.color.red_FF);
        generalTab.setTextColor(normalColor);
        priceTab.setTextColor(normalColor);
        categoryTab.setTextColor(normalColor);

        generalTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        priceTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        categoryTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        priceSwitchIcon.setImageResource(R.drawable.iv_price_sort_unselected);

        switch (view.getId()) {
          case R.id.tv_search_result_general:
            generalTab.setTextColor(selectedColor);
            generalTab.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, getDrawable(R.drawable.indicator_common_pager)
            );
            // Tapping the general tab while already on it changes only the highlight; a reload
            // from page 1 happens only on a switch.
            if (tabMode != TAB_GENERAL) {
              tabMode = TAB_GENERAL;
              page = 1;
              loadGoods();
            }
            break;

          case R.id.rl_search_result_price:
            priceTab.setTextColor(selectedColor);
            priceTab.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, getDrawable(R.drawable.indicator_common_pager)
            );
            // Every price tap reloads page 1, even on the same tab, because it also reverses the
            // sort order.
            tabMode = TAB_PRICE;
            page = 1;
            sortOrder = sortOrder.equals(SearchResultPresenter.PRICE_DESC)
                ? SearchResultPresenter.PRICE_ASC : SearchResultPresenter.PRICE_DESC;

            if (sortOrder.equals(SearchResultPresenter.PRICE_DESC)) {
              priceSwitchIcon.setImageResource(R.drawable.iv_price_sort_desc);
            } else {
              priceSwitchIcon.setImageResource(R.drawable.iv_price_sort_asc);
            }

            loadGoods();
            break;

          case R.id.tv_search_result_category:
            categoryTab.setTextColor(selectedColor);
            categoryTab.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, getDrawable(R.drawable.indicator_common_pager)
            );
            tabMode = TAB_CATEGORY;

            // The menu is shown only when the flag reads closed; the flag then flips, so a second
            // tap without a dismiss sets it back to closed without showing anything.
            if (!categoryMenuOpen) {
              showCategoryMenu();
            }
            categoryMenuOpen = !categoryMenuOpen;
            break;

          case R.id.iv_search_result_to_top:
            resultList.smoothScrollToPosition(0);

          default:
            break;
        }
    }
  }

  @Override
  public void onItemClick(Object data, @Nullable String signal) {
    // The cast assumes the result adapter passes a Goods as click data.
    onGoodsClicked((Goods) data, signal);
  }

  public void onGoodsClicked(Goods goods, @Nullable String signal) {
    Skip.startGoodsDetail(this, goods.getId());
  }

  @Override
  public void onDismiss() {
    categoryMenuOpen = false;
  }

  @Override
  public void showFirstPage(@NonNull List<Goods> goodsList, int totalCount) {
    refreshLayout.finishRefresh();
    // When the first page already holds every match, load-more is closed: 20 items of 20 disables
    // it, while 20 of 57 clears an earlier no-more state.
    if (goodsList.size() == totalCount) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.setNoMoreData(false);
    }

    resultAdapter.replaceData(goodsList);

    // An empty first page hides the sort bar and its divider; that divider is also the anchor of
    // the category menu.
    if (goodsList.size() > 0) {
      findViewById(R.id.ll_search_result_action_bar).setVisibility(View.VISIBLE);
      findViewById(R.id.v_search_result_menu_divider).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.ll_search_result_action_bar).setVisibility(View.GONE);
      findViewById(R.id.v_search_result_menu_divider).setVisibility(View.GONE);
    }
  }

  @Override
  public void showMoreGoods(@NonNull List<Goods> goodsList, int totalCount) {
    refreshLayout.finishLoadMore();
    // An empty page marks the end: the increment made by onLoadMore is undone, so page again names
    // the last page that had goods.
    if (goodsList.size() == 0) {
      page--;
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      resultAdapter.addData(goodsList);
    }

  }

  @Override
  public void showCategories(@NonNull List<GoodsCategory> goodsCategories) {
    // A synthetic all entry with id -1 is inserted at the front of the given list, which is then
    // kept; the presenter treats id -1 as no category filter.
    GoodsCategory defaultCategory = new GoodsCategory();
    defaultCategory.setName(getString(R.string.search_result_goods_all));
    defaultCategory.setId(-1L);
    goodsCategories.add(0, defaultCategory);
    categories = goodsCategories;
  }

  @Override
  public void showLoadFailed() {
    // A failed load-more undoes its page increment; page 1 is never decremented, so the counter
    // stays at least 1.
    if (page > 1) {
      page--;
    }
    // Both indicators are ended because the failure could follow either a refresh or a load-more.
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadMore();
  }

  private void initView() {
    TextView navKeyword = findViewById(R.id.tv_search_result_nav_keyword);
    refreshLayout = findViewById(R.id.refresh_search_result);
    generalTab = findViewById(R.id.tv_search_result_general);
    priceTab = findViewById(R.id.tv_search_result_price);
    categoryTab = findViewById(R.id.tv_search_result_category);
    priceLayout = findViewById(R.id.rl_search_result_price);
    priceSwitchIcon = findViewById(R.id.iv_search_result_price_switch);
    toTopButton = findViewById(R.id.iv_search_result_to_top);

    generalTab.setCompoundDrawablesWithIntrinsicBounds(
        null, null, null, getDrawable(R.drawable.indicator_common_pager)
    );

    refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
    refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));

    resultList = findViewById(R.id.rv_search_result);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    resultList.setLayoutManager(layoutManager);
    resultList.addItemDecoration(new TwoRowsGoodsItemDecoration());
    resultAdapter = new SearchResultAdapter(this);
    resultAdapter.setOnItemClickListener(this);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // When the adapter reports empty, each position spans both columns of the two-span grid;
        // otherwise each goods item takes one column.
        if (resultAdapter.isEmpty()) {
          return 2;
        }
        return 1;
      }
    });
    resultList.setAdapter(resultAdapter);
    resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The to-top button appears once the vertical scroll offset reaches 200 and hides again
        // below that.
        float scrolled = recyclerView.computeVerticalScrollOffset();
        if (scrolled >= 200.0F) {
          toTopButton.setVisibility(View.VISIBLE);
        } else {
          toTopButton.setVisibility(View.GONE);
        }
        super.onScrolled(recyclerView, dx, dy);
      }
    });

    // A null or empty keyword shows the input hint in the nav bar instead of text.
    if (TextUtils.isEmpty(keyword)) {
      navKeyword.setHint(R.string.search_input_hint);
    } else {
      navKeyword.setText(keyword);
    }

    bindListeners();
  }

  private void bindListeners() {
    findViewById(R.id.tv_search_result_cancel).setOnClickListener(this);
    findViewById(R.id.ll_search_result_nav).setOnClickListener(this);
    generalTab.setOnClickListener(this);
    priceLayout.setOnClickListener(this);
    categoryTab.setOnClickListener(this);
    toTopButton.setOnClickListener(this);

    refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
      @Override
      protected void refresh() {
        // Pull-to-refresh restarts from page 1 under the current tab, sort order and category.
        page = 1;
        loadGoods();
      }
    });

    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; showMoreGoods or showLoadFailed lower it again if
        // nothing comes back.
        page++;
        loadGoods();
      }
    });
  }

  private void loadGoods() {
    switch (tabMode) {
      case TAB_GENERAL:
        presenter.loadSearchGoods(selectedCategory, page);
        break;

      case TAB_PRICE:
        presenter.loadSortedGoods(selectedCategory, sortOrder, page);
        break;

      case TAB_CATEGORY:
        // The category tab loads nothing until a category is picked; the indicators are ended
        // anyway so a refresh or load-more does not keep spinning.
        if (selectedCategory == null) {
          refreshLayout.finishRefresh();
          refreshLayout.finishLoadMore();
        } else {
          presenter.loadCategoryGoods(selectedCategory, page);
        }
        break;

      default:
        break;
    }
  }

  private void showCategoryMenu() {
    // The menu is built once and reused; its dismiss callback resets categoryMenuOpen.
    if (categoryPopMenu == null) {
      categoryPopMenu = new CategoryPopMenu(
          this, (ViewGroup) findViewById(R.id.ll_search_result_root)
      );
      categoryPopMenu.setOnDismissListener(this);
      categoryPopMenu.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(Object data, @Nullable String signal) {
          onCategorySelected((GoodsCategory) data, signal);
        }

        public void onCategorySelected(GoodsCategory category, @Nullable String signal) {
          dismissCategoryMenu();
          // A pick restarts at page 1 and reloads under whichever tab is current.
          page = 1;
          selectedCategory = category;
          loadGoods();
        }
      });
    }

    // When no categories have been received yet, the menu gets an empty list rather than null.
    categoryPopMenu.setData(categories != null ? categories : new ArrayList<>());
    // The isShowing check keeps a repeated call from showing the same popup twice.
    if (!categoryPopMenu.isShowing()) {
      categoryPopMenu.showAsDropDown(
          findViewById(R.id.v_search_result_menu_divider),
          0, 0, Gravity.BOTTOM);
    }
  }

  private void dismissCategoryMenu() {
    if (categoryPopMenu != null && categoryPopMenu.isShowing()) {
      categoryPopMenu.dismiss();
    }
  }
}

/*
 * Lists the signed-in user's collected goods, with pull-to-refresh, load-more paging and a
 * swipe-to-delete action; all network work goes to MyCollectionPresenter through
 * MyCollectionContract. The activity owns the page number: refresh, resume and a delete result
 * reset it to 1, and load-more raises it. The presenter answers with showCollectionList for page
 * 1, appendCollectionList for later pages, or finishLoading on error. The local list follows the
 * adapter's rows so that a swiped position can be mapped back to its item.
 */
package com.evnerel.cosmetic.feature.mine.collection;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.MyCollectionRecyclerAdapter;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.CollectionBean;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends AppBaseActivity implements MyCollectionContract.View {

    private MyCollectionContract.Presenter presenter;

    private MyCollectionRecyclerAdapter adapter;
    private SwipeMenuRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page numbers start at 1, and page 1 is the one whose result replaces the list instead of
     * appending to it.
     */
    private int pageIndex = 1;
    /**
     * Kept in step with the adapter's rows, so an adapter position from the swipe menu indexes
     * straight into it.
     */
    private List<CollectionBean.CollectListBean> list;

    /**
     * Adds one delete item to the right-hand menu of every row, 144 wide; a height of -1 equals
     * ViewGroup.LayoutParams.MATCH_PARENT, so the item fills the row.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        SwipeMenuItem deleteItem = new SwipeMenuItem(MyCollectionActivity.this)
                .setBackgroundColor(getResources().getColor(R.color.red_FF))
                .setText(R.string.common_delete) // 删除
                .setTextColor(Color.WHITE)
                .setTextSize(16)
                .setWidth(144)
                .setHeight(-1);

        rightMenu.addMenuItem(deleteItem);
    };

    /**
     * Closes the menu first, then maps the adapter position to the item in list and asks the
     * presenter to delete it by value id with type 0. The refreshed list comes back through
     * showMessage.
     */
    private SwipeMenuItemClickListener swipeMenuItemClickListener = menuBridge -> {
        menuBridge.closeMenu();
        CollectionBean.CollectListBean item = list.get(menuBridge.getAdapterPosition());
        presenter.deleteCollection(0, item.getValueId());
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initView(View view) {
        // The listeners set up below and loadCollections all call into the presenter, so it is
        // created before them.
        presenter = new MyCollectionPresenter(this);
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.my_collection)
                .build();
        initView();
        setupAdapter();
    }

    /**
     * Reloads from the first page on every resume, so returning from a goods detail shows changes
     * made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 1;
        loadCollections();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView_myCollection);
        refreshLayout = findViewById(R.id.refresh_collection);

        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));

        setRefreshListeners();
    }

    private void setRefreshListeners() {
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                pageIndex = 1;
                loadCollections();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // The page number is raised before the request; finishLoading steps it back if the
                // request fails.
                pageIndex++;
                loadCollections();
            }
        });
    }

    private void setupAdapter() {
        bindSwipeMenu();
        // Starts empty so that the swipe listener and appendCollectionList never meet a null list
        // before the first page arrives.
        list = new ArrayList<>();
        adapter = new MyCollectionRecyclerAdapter(this);
        // The adapter shows this layout when it holds no rows, for example when the user has
        // collected nothing.
        adapter.setEmptyLayout(R.layout.layout_collection_empty);
        recyclerView.setAdapter(adapter);

        // layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener((data, message) -> {
            CollectionBean.CollectListBean item = (CollectionBean.CollectListBean) data;
            openCollectionDetail(item, message);
        });
    }


    private void bindSwipeMenu() {
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
    }


    private void loadCollections() {
        // A request is sent only when user info is present; otherwise just a login prompt toast is
        // shown.
        if (CoreData.getUserInfo() != null) {
            presenter.fetchCollections(CoreData.getId(), pageIndex);
        } else {
            SingleToast.showToast(R.string.please_login);
        }
    }

    private void openCollectionDetail(CollectionBean.CollectListBean item, @Nullable String source) {
        Skip.startGoodsDetail(this, item.getValueId());
    }

    @Override
    public void showCollectionList(CollectionBean bean, boolean isLast) {
        // Ends the pull-to-refresh indicator. When isLast is true, the footer is also put into its
        // no-more-data state so that further load-more gestures stop.
        refreshLayout.finishRefresh();

        if (isLast) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Page 1 replaces both the local list reference and the adapter's contents.
        list = bean.getCollectList();
        adapter.setData(list);
    }

    @Override
    public void appendCollectionList(CollectionBean bean, boolean isLast) {
        refreshLayout.finishLoadMore();

        if (isLast) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The new rows go into both the local list and the adapter so that swipe positions keep
        // matching their items.
        list.addAll(bean.getCollectList());
        adapter.addData(bean.getCollectList());
    }

    @Override
    public void finishLoading() {
        // Undoes the increment made by load-more so the next attempt asks for the same page again;
        // page 1 is never lowered. Example: a failed request for page 3 sets pageIndex back to 2,
        // and the next load-more asks for 3 again. Both indicators are finished because either
        // gesture may have started the request.
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * After a delete result the message is shown and the list is reloaded from the first page to
     * pick up the change.
     */
    @Override
    public void showMessage(String message) {
        SingleToast.showToast(message);
        pageIndex = 1;
        loadCollections();
    }
}

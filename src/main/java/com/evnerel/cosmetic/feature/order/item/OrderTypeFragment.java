/*
 * Shows one tab of the order list, picked by the "type" argument, with pull-to-refresh and paged
 * loading through OrderTypeFragmentPresenter. Loading is lazy: a tab fetches its first page only
 * when it first becomes visible, or when refresh is called, and a refresh that arrives before any
 * views or presenter exist is remembered. State changes on orders are passed up to the host
 * activity or parent fragment that owns the tabs.
 */
package com.evnerel.cosmetic.feature.order.item;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.BaseFragment;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.feature.order.OrderListActivity;
import com.evnerel.cosmetic.feature.order.OrderListFragment;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

public class OrderTypeFragment extends BaseFragment implements OrderTypeFragmentContract.View {

    /**
     * Order category from the "type" argument: -1 if the key is absent, 0 if there are no
     * arguments at all.
     */
    private int type;
    /**
     * Total order count from the last response; it decides whether more pages exist.
     */
    private int count;
    private boolean hasLoaded = false; //如果从未刷新过，需要刷新
    /**
     * Set when refresh is called before a presenter exists, and honoured in onCreate.
     */
    private boolean pendingRefresh = false;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private OrderTypeFragmentPresenter presenter;
    private OrderTypeItemAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", -1);
        }
        // Reuses an existing presenter and only rebinds the view, so paging state in the presenter
        // survives view recreation.
        if (presenter == null) {
            presenter = new OrderTypeFragmentPresenter(this, type);
        } else {
            presenter.setView(this);
        }
        if (pendingRefresh) {
            presenter.loadOrders(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);

        refreshLayout = rootView.findViewById(R.id.refresh_order);
        refreshLayout.setReboundDuration(0);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(mActivity));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(mActivity));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                presenter.loadOrders(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                presenter.loadOrders(true);
            }
        });
        // Paging stays off until a first page reports more orders than one page holds.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is likewise kept across view recreation so already loaded rows are not lost.
        if (adapter == null) {
            adapter = new OrderTypeItemAdapter(mActivity, presenter);
            adapter.setEmptyLayout(R.layout.layout_empty_order);
        }
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only the first time a tab becomes visible triggers a load, until reset clears
            // hasLoaded.
            if (!hasLoaded) {
                refresh();
            }
        }
    }

    /**
     * Uses the animated refresh when the view exists, a direct load when only the presenter does,
     * and otherwise defers the load to onCreate.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        } else if (presenter != null) {
            presenter.loadOrders(false);
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void showOrders(ShopOrderBean bean, boolean loadMore) {
        // The spinner is stopped before the null check so it never stays running on an empty
        // response.
        if (loadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        recyclerView.setVisibility(View.VISIBLE);

        // A null bean leaves hasLoaded false, so the tab loads again the next time it is shown.
        if(bean == null) return;

        hasLoaded = true;
        count = bean.getCount();
        if (loadMore) {
            if (bean.getData() != null) {
                adapter.addData(bean.getData());
            }
            // An empty or null extra page means the end of the list: the user gets a toast and
            // paging is switched off.
            if (bean.getData() == null || bean.getData().size() == 0) {//无更多数据
                SingleToast.showToast(R.string.common_no_more);
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            adapter.setData(bean.getData());
            // For example, a count of 25 turns paging on and a count of 8 turns it off; 10 is the
            // threshold used here.
            if (bean.getData() != null && count > 10) {//有更多数据
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void finishLoading(boolean loadMore) {
        if (loadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void openOrderDetail(int orderId) {
        Skip.startOrderDetail(getActivity(), orderId);
    }

    @Override
    public void openLogistics(int orderId) {
        Skip.startOrderLogistics(getActivity(), orderId);
    }

    @Override
    public void openComment(int orderId) {
        Skip.startOrderEstimate(getActivity(), orderId);
    }

    /**
     * 删除列表中的一项
     */
    public void removeOrderItem(int order_id) {
        // A linear search by order id; an id that is not in the list is ignored.
        int index = indexOfOrder(order_id);
        if (index >= 0) {
            adapter.remove(index);
        }
    }

    @Override
    public void onOrderStateChanged(OrderStateData orderStateData) {
        // Forwarded to whichever container owns the tabs, either the list activity or a list
        // fragment; any other host gets nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof OrderListActivity) {
            ((OrderListActivity) activity).orderStateChange(orderStateData);
        } else {//Fragment
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof OrderListFragment) {
                ((OrderListFragment) parentFragment).orderStateChange(orderStateData);
            }
        }
    }

    private int indexOfOrder(int order_id) {
        List<ShopOrderBean.DataBean> data = adapter.getData();
        for (int i = 0, size = data.size(); i < size; i++) {
            if (order_id == data.get(i).getOrderId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Makes the next time this tab becomes visible load again.
     */
    public void reset() {
        this.hasLoaded = false;
    }
}

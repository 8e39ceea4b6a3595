/*
 * Shows one tab of the order list, chosen by the "type" argument, as a pull-to-refresh
 * RecyclerView backed by OrderTypeItemAdapter. Pulling down or up calls the presenter's loadData,
 * and the result comes back through loadData or loadDataError, which close the matching animation.
 * Loading is lazy: a load starts the first time the tab becomes visible, or again after reset
 * clears hasData. A refresh requested before the presenter exists is remembered in flag and run in
 * onCreate. Order actions either open other screens through Skip or are passed up to the hosting
 * activity or parent fragment through notifyRootRefresh.
 */
package com.evnerel.cosmetic.feature.mine.order.item;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.base.BaseFragment;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.feature.mine.order.OrderListActivity;
import com.evnerel.cosmetic.feature.mine.order.ShopOrderBean;
import com.evnerel.cosmetic.feature.order.OrderListFragment;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

public class OrderTypeFragment extends BaseFragment implements OrderTypeFragmentContract.View {

    private OrderTypeFragmentPresenter presenter;

    /**
     * Taken from the arguments, or -1 when the key is missing, and handed to the presenter to
     * choose which orders are fetched.
     */
    private int type;

    private OrderTypeItemAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * Total reported by the last response. A refresh enables load-more only when this is above 10.
     */
    private int count;

    /**
     * Set once any non-null response arrives. While it is false, becoming visible triggers a load.
     */
    private boolean hasData = false;

    /**
     * Records a refresh asked for before onCreate created the presenter, so that onCreate can run
     * the load.
     */
    private boolean flag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to have been set on the fragment; getArguments returning null would
        // fail here.
        type = getArguments().getInt("type", -1);
        // A presenter already held by this instance is re-attached rather than replaced, so its
        // current page is kept.
        if (presenter == null) {
            presenter = new OrderTypeFragmentPresenter(this, type);
        } else {
            presenter.attachView(this);
        }
        // Runs the refresh that refresh() could only record because neither the view nor the
        // presenter existed yet.
        if (flag) {
            presenter.loadData(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        refreshLayout = view.findViewById(R.id.refresh_order);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(mActivity));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(mActivity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadData(true);
            }
        });
        // Load-more stays off until a refresh shows there are more than 10 orders.
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is kept across view recreation, so rows already loaded reappear without a
        // new request. The empty layout shows while it has no orders.
        if (adapter == null) {
            adapter = new OrderTypeItemAdapter(mActivity, presenter);
            adapter.setEmptyView(R.layout.layout_empty_order);
        }
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!hasData) {
                refresh();
            }
        }
    }

    /**
     * Picks the first path available. With the view built, it starts the animated refresh, whose
     * listener loads page one. With only the presenter, it loads directly. With neither, it sets
     * flag for onCreate.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        } else if (presenter != null) {
            presenter.loadData(false);
        } else {
            flag = true;
        }
    }

    @Override
    public void loadData(ShopOrderBean shopOrderBean, boolean isLoadMore) {
        // The animation is closed before the data is checked, so it also stops on a null response.
        if (isLoadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        // A null response leaves the rows, count and hasData unchanged.
        if (shopOrderBean != null) {
            hasData = true;
            count = shopOrderBean.getCount();
            if (isLoadMore) {
                if (shopOrderBean.getData() != null) {
                    adapter.loadMore(shopOrderBean.getData());
                }
                // An empty or missing page means the end was reached, so load more is switched off.
                if (shopOrderBean.getData() == null || shopOrderBean.getData().size() == 0) {
                    showToast(R.string.common_no_more);
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                adapter.refreshData(shopOrderBean.getData());
                // For example, a count of 25 turns load-more on, while a count of 10 or a null
                // data list turns it off.
                if (shopOrderBean.getData() != null && count > 10) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }
    }

    @Override
    public void loadDataError(boolean isLoadMore) {
        if (isLoadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void toEstimate(int orderId) {
        Skip.toOrderEstimate(getActivity(), orderId);
    }

    @Override
    public void toLogistics(String logisticsCompany, String logisticsNo) {
        Skip.toCheckLogistics(getActivity(), logisticsCompany, logisticsNo);
    }

    @Override
    public void toOrderDetail(int orderId) {
        Skip.toOrderDetail(getActivity(), orderId);
    }

    /**
     * Removes the row whose order id matches, and does nothing if that order is not in the list.
     */
    public void deleteSuccess(int orderId) {
        int index = findItemById(orderId);
        if (index >= 0) {
            adapter.remove(index);
        }
    }

    @Override
    public void notifyRootRefresh(OrderStateData data) {
        FragmentActivity activity = getActivity();
        // The state change goes to the hosting activity when it is OrderListActivity, otherwise to
        // an OrderListFragment parent. With neither, it is dropped.
        if (activity instanceof OrderListActivity) {
            ((OrderListActivity) activity).orderStateChange(data);
        } else {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof OrderListFragment) {
                ((OrderListFragment) parentFragment).orderStateChange(data);
            }
        }
    }

    /**
     * 重置数据有效标识
     */
    public void reset() {
        // After this, the next time the tab becomes visible, setUserVisibleHint loads it again.
        hasData = false;
    }

    /**
     * Linear search over the adapter's rows. It returns the index of the first matching order id,
     * or -1.
     */
    private int findItemById(int orderId) {
        List<ShopOrderBean.DataBean> shopOrderBeans = adapter.getData();
        int result = -1;
        for (int i = 0, size = shopOrderBeans.size(); i < size; i++) {
            if (orderId == shopOrderBeans.get(i).getOrderId()) {
                result = i;
                break;
            }
        }
        return result;
    }
}

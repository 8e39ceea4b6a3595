/*
 * Lists saved addresses in a pull-to-refresh RecyclerView and lets each row be deleted, edited or
 * made the default. Taps, pull gestures, the loading page's retry and event bus messages all lead
 * to presenter calls. The presenter answers through the AddressContract.View callbacks, which
 * switch between the list, the empty text and the loading page states. The EventBus subscription
 * made in initView is released in onDestroy, so saves made on another screen reload this list only
 * while the activity exists.
 */
package com.evnerel.cosmetic.feature.address;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.data.event.DeleteAddressEvent;
import com.evnerel.cosmetic.utils.LoadingPageUtils;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;
import com.evnerel.cosmetic.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressActivity extends AppBaseActivity
        implements View.OnClickListener, AddressContract.View, AddressRecyclerAdapter.OnItemClickListener {

    /**
     * Created in initView with this activity as its lifecycle; every load, delete and set-default
     * request goes through it.
     */
    private AddressContract.Presenter presenter;
    private LoadingPageUtils.LoadingPage loadingPage;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AddressRecyclerAdapter adapter;
    private TextView emptyView;
    /**
     * Kept so the next non-empty load can unregister the previous observer before adding its own,
     * leaving at most one attached to the adapter.
     */
    private RecyclerView.AdapterDataObserver addressObserver;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView(View root) {
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.address_edit)
                .setTransparentBackground()
                .build();
        presenter = new AddressPresenter(this);
        // The retry action on the loading page runs the same full reload as a pull-to-refresh.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                loadAddresses();
            }
        });
        recyclerView = findViewById(R.id.recyclerView_address);
        refreshLayout = findViewById(R.id.refreshLayout_address);
        emptyView = findViewById(R.id.tv_addressEmpty);
        findViewById(R.id.btn_add_address).setOnClickListener(this);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AddressRecyclerAdapter(this);
        adapter.setOnItemClickListener(this);
        // The adapter starts with an empty list so item counts read as zero before the first
        // response arrives.
        adapter.setAddresses(new ArrayList<AddressBean>());
        recyclerView.setAdapter(adapter);
        initRefreshListener();
        // Paired with the unregister in onDestroy; without this call, addNewAddress would never
        // receive events.
        EventBus.getDefault().register(this);//订阅

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//取消订阅
    }

    /**
     * Delivered on the main thread; any posted EditAddressSuccessBean triggers a full reload
     * rather than inserting the new address locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewAddress(EditAddressSuccessBean editAddressSuccessBean) {
        loadAddresses();
    }

    private void loadAddresses() {
        presenter.loadAddresses();
    }

    private void initRefreshListener() {
        // Pulling down calls refresh(), which reloads the whole list.
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                loadAddresses();
            }
        });
    }

    @Override
    public void onDeleteClick(AddressBean addressBean) {
        new CommonDialog.Builder(this)
                .setContent(R.string.address_delete_confirm)
                .setRightButton(R.string.common_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request and the DeleteAddressEvent are both sent on confirm;
                        // the list itself is only reloaded later, in onDeleteSuccess.
                        presenter.deleteAddress(addressBean.getId());
                        EventBus.getDefault().post(new DeleteAddressEvent(addressBean.getId())); //发送公共，删除地址
                    }
                }).setLeftButton(R.string.common_cancel, null)
                .setCancelable(true)
                .show();
    }

    @Override
    public void onEditClick(AddressBean addressBean) {
        Skip.startEditAddress(this, addressBean.getId());
    }

    @Override
    public void onSetDefaultClick(AddressBean addressBean) {
        presenter.setDefaultAddress(addressBean.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_address:
                // Id 0 opens the editor for a new address, while onEditClick passes the id of an
                // existing one.
                Skip.startEditAddress(this, 0);
                break;
        }
    }

    @Override
    public void showAddresses(List<AddressBean> list) {
        // The whole list arrives in one response, so the refresh header is closed and the footer
        // is marked as having no more data.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
        // A non-zero size shows the content page and zero shows the empty page with its add
        // button.
        showLoadingState(list.size());
        if (list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (addressObserver != null) {
                adapter.unregisterAdapterDataObserver(addressObserver);
            }
            // If a later change leaves the adapter with zero items, onChanged switches the loading
            // page to its empty state.
            addressObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (adapter.getItemCount() == 0) {

                        showLoadingState(adapter.getItemCount());
                    }
                }
            };
            adapter.registerAdapterDataObserver(addressObserver);
            // Set after registering so the notifyDataSetChanged inside setAddresses reaches the
            // new observer; with items present, onChanged does nothing.
            adapter.setAddresses(list);
        } else {
            // For an empty result only visibility changes, and the adapter keeps whatever list it
            // held before.
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The size parameter works as a marker: -1 means load error, 0 means empty, and any other
     * value means content. Nothing happens before loadingPage exists. In the -1 branch, the error
     * page is shown only while the adapter holds no items.
     */
    private void showLoadingState(int size) {
        if (loadingPage != null) {
            if (size == -1) {

                // Example: if a refresh fails while three addresses are shown, the count is 3, so
                // the error page stays hidden and the old list remains visible.
                if (adapter == null || adapter.getItemCount() == 0) {

                    loadingPage.showError();
                }

            } else if (size == 0) {
                loadingPage.showEmpty(getString(R.string.empty_no_address),
                        R.drawable.bg_layout_empty_address,
                        getString(R.string.address_add_new), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Skip.startEditAddress(AddressActivity.this, 0);
                            }
                        });
            } else {
                loadingPage.showContent();
            }
        }
    }

    @Override
    public void onLoadError() {
        // -1 marks an error for showLoadingState; finishRefresh stops the pull spinner, which
        // showAddresses would otherwise close.
        showLoadingState(-1);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDeleteSuccess() {
        // Reloads from the server instead of removing the row locally.
        loadAddresses();
    }

    /**
     * Before calling onSetDefaultClick, the adapter has already moved the default marker and
     * refreshed the rows, so nothing is updated here.
     */
    @Override
    public void onSetDefaultSuccess(int addressId) {

    }




}

/*
 * Lists the user's shipping addresses and lets the user add, edit, delete or set the default.
 * Every load goes through getData, which reaches presenter.getAddressList, and returns in
 * onRefreshSuccess or onRefreshFail. A LoadingPage wraps the content and loadEmptyView switches it
 * between failed, empty and loaded states. Nothing is patched in place: a successful delete, a
 * successful default change, a pull-to-refresh or an EditAddressSuccessBean event all reload the
 * whole list, and each non-empty result gets a fresh adapter. EventBus registration in initView is
 * undone in onDestroy.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.addressManager;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.interfaces.Notify;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.data.event.DeleteAddressEvent;
import com.evnerel.cosmetic.utils.LoadingPageUtils;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressActivity extends BaseActivityT implements View.OnClickListener, AddressContract.View,
        AddressRecyclerAdapter.OnItemClickListener {
    /**
     * Loading wrapper from LoadingPageUtils.loadData; loadEmptyView checks it for null before use.
     */
    private LoadingPageUtils.LoadingPage page;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tvAddressEmpty;
    private AddressContract.Presenter presenter;
    /**
     * Null until the first non-empty load and replaced on every later one; loadEmptyView uses null
     * to tell whether any list has been shown yet.
     */
    private AddressRecyclerAdapter mAdapter;
    /**
     * Kept so the title can switch between the empty-list title and the edit title after each
     * load.
     */
    private ToolbarBuilder.ActivityToolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView(View view) {
        recyclerView = findViewById(R.id.recyclerView_address);
        refreshLayout = findViewById(R.id.refreshLayout_address);
        tvAddressEmpty = findViewById(R.id.tv_addressEmpty);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        initRefreshListener();
        // Registration here lets addNewAddress receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initModel() {
        toolbar = ToolbarBuilder.create(this)
                .initToolbar(R.string.address)
                .transparentToolbar().build();

        presenter = new AddressPresenter(this);

        // The callback given to the loading page fetches the list through getData.
        page = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                getData();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 新增地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewAddress(EditAddressSuccessBean bean) {
        // A saved address triggers a full reload instead of inserting the new entry.
        getData();

    }

    /**
     * 获取地址数据
     */
    private void getData() {
        presenter.getAddressList();
    }

    /**
     * 刷新监听
     */
    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    /**
     * 地址列表
     *
     */
    private void initRecyclerView() {
        // Called only from onRefreshSuccess, right after mAdapter is assigned, so the adapter is
        // never null here.
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter.setOnItemClickListener(this);

    }

    @Override
    public void deleteAddress(final AddressBean addressBean) {

        new AlertDialog.Builder(this)
                .setTitle(R.string.address_delete_confirm)
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DeleteAddressEvent is posted when the user confirms, alongside the
                        // request, not after deleteAddressSuccess reports the reply.
                        presenter.deleteAddress(addressBean.getId());
                        EventBus.getDefault().post(new DeleteAddressEvent(addressBean.getId()));
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .setCancelable(true)
                .create()
                .show();

    }

    @Override
    public void editAddress(AddressBean addressBean) {
        // Opens the editor on the existing address's id.
        Skip.toEditAddress(this, addressBean.getId());
    }

    @Override
    public void setDefaultAddress(AddressBean addressBean) {
        presenter.setDefaultAddress(addressBean.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_address:
                // Passes 0 as the id, as the empty page's add button also does.
                Skip.toEditAddress(this, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshSuccess(List<AddressBean> beanList) {
        refreshLayout.finishRefresh();
        // The whole list arrives in one response, so load-more is closed with no more data after
        // every load.
        refreshLayout.finishLoadMoreWithNoMoreData();
        // A size of 0 shows the empty page and a positive size marks the page loaded, before the
        // list views are switched below.
        loadEmptyView(beanList.size());
        if (beanList.size() > 0) {
            tvAddressEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            toolbar.setTitle(getString(R.string.address_edit));
            mAdapter = new AddressRecyclerAdapter(this, beanList);
            // The observer shows the empty page if a notifyDataSetChanged leaves this adapter with
            // no items.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (mAdapter.getItemCount() == 0) {
                        loadEmptyView(mAdapter.getItemCount());
                    }
                }
            });
            initRecyclerView();
        } else {
            // For an empty result, the title goes back to the plain address title and the inline
            // empty text replaces the list.
            toolbar.setTitle(getString(R.string.address));
            recyclerView.setVisibility(View.GONE);
            tvAddressEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The size is a state code: -1 means the load failed, 0 means empty, and any positive count
     * means loaded. On failure the fail page appears only if no adapter exists yet; for example, a
     * refresh that fails after a list was shown keeps that list on screen.
     */
    private void loadEmptyView(int size) {
        if (page != null) {
            if (size == -1) {
                if (mAdapter == null) {
                    page.showError();
                }
            } else if (size == 0) {
                page.showEmpty(getString(R.string.empty_no_address),
                        R.drawable.bg_layout_empty_address, getString(R.string.address_add_new), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Skip.toEditAddress(AddressActivity.this, 0);
                            }
                        });
            } else {
                page.showContent();
            }
        }
    }

    @Override
    public void onRefreshFail() {
        // -1 asks loadEmptyView for the failure state; the spinner is stopped so pull-to-refresh
        // can be retried.
        loadEmptyView(-1);
        refreshLayout.finishRefresh();
    }

    @Override
    public void deleteAddressSuccess() {
        // A reload follows the delete so the list and the empty states match the server.
        getData();
    }

    @Override
    public void setDefaultAddressSuccess(int pos) {
        // The argument is not used, because the reload brings back every row's default flag.
        getData();
    }
}

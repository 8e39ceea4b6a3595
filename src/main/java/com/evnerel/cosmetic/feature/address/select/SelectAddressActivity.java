/*
 * Shows the user's saved addresses and returns the one they tap to the calling screen as an
 * activity result. The presenter loads the list on every resume, and again when the loading page's
 * retry callback fires. It hands the list back through showAddresses, which fills the adapter,
 * switches the loading page between its empty and content views, and sets a provisional result
 * code. A tap on a row goes from onItemClick to returnAddress, which packs the address fields into
 * an Intent, sets result code 17 and finishes. The index from the "selectedAddress" extra is given
 * to the adapter again after each load.
 */
package com.evnerel.cosmetic.feature.address.select;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.SelectAddressAdapter;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.feature.address.AddressContract;
import com.evnerel.cosmetic.feature.address.AddressPresenter;
import com.evnerel.cosmetic.utils.LoadingPageUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends AppBaseActivity implements View.OnClickListener, OnItemClickListener, AddressContract.View {

    private SelectAddressAdapter adapter;
    private AddressContract.Presenter presenter;
    /**
     * Index read from the "selectedAddress" extra in initView, 0 when the extra is absent; it is
     * reapplied to the adapter after every non-empty load.
     */
    private int selectedIndex;
    private LoadingPageUtils.LoadingPage loadingPage;

    @Override
    public void onLoadError() {

    }

    @Override
    public void onItemClick(Object entity, @Nullable String tag) {
        // The cast expects the adapter to deliver only AddressBean entities; the tag is passed
        // through to returnAddress as received.
        returnAddress((AddressBean) entity, tag);
    }

    @Override
    protected void initView(View view) {
        // Created first because both the loading page retry callback and onResume call into it.
        presenter = new AddressPresenter(this);
        ToolbarBuilder.create(this)
                .setItems(new TextItem(R.string.select_address_title),
                        new ImgItem(R.drawable.ic_back),
                        new TextItem(R.string.select_address_manage, this).setTextSize2(14))
                .build();
        // The retry callback reloads through the presenter, whose result comes back through
        // showAddresses.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                presenter.loadAddresses();
            }
        });
        RecyclerView rvSelectAddress = (RecyclerView) findViewById(R.id.rv_select_address);
        selectedIndex = getIntent().getIntExtra("selectedAddress", 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelectAddress.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and is filled only by showAddresses.
        adapter = new SelectAddressAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        rvSelectAddress.setAdapter(adapter);
        // Tapping the add-new button shares onClick with the toolbar's manage text item, which is
        // also registered with this listener.
        findViewById(R.id.btn_select_address_add_new).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load runs on every resume, not just once, so changes made in screens launched from
        // here appear when the user comes back.
        presenter.loadAddresses();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_address_add_new:
                // The same call with argument 0 is used by the empty-state button in
                // updateEmptyState.
                Skip.startEditAddress(this, 0);
                break;
            case R.id.tv_title_bar_right:
                Skip.startAddress(this);
                break;
        }
    }

    public void returnAddress(AddressBean address, @Nullable String tag) {
        Intent intent = new Intent();
        intent.putExtra("addressId", address.getId());
        intent.putExtra("detailedAddress", address.getDetailedAddress());
        intent.putExtra("receivedUserName", address.getName());
        intent.putExtra("receivedUserPhone", address.getMobile());
        intent.putExtra("idNo", address.getIdNo());
        // Result code 17 together with these extras is what the caller receives when an address is
        // picked; finish returns control to it at once.
        setResult(17, intent);
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_address;
    }

    @Override
    public void showAddresses(List<AddressBean> list) {
        // A null list and an empty list are handled the same way.
        if (list == null || list.size() == 0) {
            // setResult here does not finish the screen: 18 (empty) or RESULT_OK (non-empty) is
            // what the caller gets if the user leaves without picking, until returnAddress
            // overwrites it with 17.
            setResult(18);
            adapter.setData(new ArrayList<>());
            updateEmptyState(0);
        } else {
            setResult(RESULT_OK);
            adapter.setData(list);
            // Passing the real item count makes updateEmptyState take its content branch, for
            // example 3 addresses lead to showContent.
            updateEmptyState(adapter.getItemCount());
            // This runs after setData so that the index refers to rows of the new list.
            adapter.setDefaultAddress(selectedIndex);
        }
    }

    @Override
    public void onDeleteSuccess() {
    }

    @Override
    public void onSetDefaultSuccess(int index) {
        adapter.setDefaultAddress(index);
    }

    /**
     * Nothing happens until loadingPage exists. A size of 0 shows the empty page with an
     * add-address button, which opens the editor with argument 0. Any positive size shows the
     * content. The -1 case shows the error page only while the adapter is null.
     */
    private void updateEmptyState(int size) {
        if (null == loadingPage) {
            return;
        }
        if (size == -1) {
            if (null == adapter) {
                loadingPage.showError();
            }
        } else if (size == 0) {
            loadingPage.showEmpty(getString(R.string.empty_no_address),
                    R.drawable.bg_layout_empty_address,
                    getString(R.string.address_add_new),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Skip.startEditAddress(SelectAddressActivity.this, 0);
                        }
                    });
        } else {
            loadingPage.showContent();
        }
    }
}

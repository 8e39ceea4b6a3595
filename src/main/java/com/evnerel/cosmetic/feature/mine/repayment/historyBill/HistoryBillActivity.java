/*
 * Shows the user's past bills in a pull-to-refresh list and opens a bill's detail screen when a
 * row is tapped. The first load and every pull-down call the same getData, which asks the
 * presenter for the bill list. The presenter answers through getBillListSuccess, which ends the
 * refresh animation and hands the bill groups to the adapter.
 */
package com.evnerel.cosmetic.feature.mine.repayment.historyBill;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.HistoryBillAdapter;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.HistoryBillBean;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

public class HistoryBillActivity extends BaseActivityT implements HistoryBillContract.View {

    /**
     * Created in initView and used for the first load and for every refresh.
     */
    private HistoryBillContract.Presenter mPresenter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private HistoryBillAdapter mAdapter;

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this).initToolbar(R.string.bill_history_bill, true, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_bill;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new HistoryBillPresenter(this);
        getData();
        recyclerView = findViewById(R.id.recyclerView_historyBill);
        refreshLayout = findViewById(R.id.refreshLayout_historyBill);
        // Uses the app's own header view in place of the library default.
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        initListener();

        initRecyclerView();
    }



    /**
     * A pull-down repeats exactly the request made on the first load.
     */
    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    /**
     * Returns at once; the list arrives later through getBillListSuccess.
     */
    public void getData() {
        mPresenter.getBillList();
    }

    private void initRecyclerView() {
        mAdapter = new HistoryBillAdapter(this);
        //设置空view
        mAdapter.setEmptyView(R.layout.layout_empty);

        recyclerView.setAdapter(mAdapter);

        // Vertical and not reversed, so the bills show in the order the adapter receives them.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter.setOnItemClickListener(new HistoryBillAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HistoryBillBean.BillInfoBean.BillsBean bean, String type) {
                // The type argument is ignored; only the bill's serial number picks the detail
                // page.
                Skip.toBillQueryDetail(HistoryBillActivity.this, bean.getBillSn());
            }
        });
    }


    @Override
    public void getBillListSuccess(List<HistoryBillBean.BillInfoBean> billList) {
        // Called on the first load as well as after a pull-down.
        refreshLayout.finishRefresh();
        mAdapter.refreshData(billList);
    }
}

/*
 * Lists past bills grouped by bill info, loaded through HistoryBillPresenter and reloaded by
 * pulling down. The presenter calls showBills with each result, which ends the refresh animation
 * and replaces the adapter data. Tapping a bill opens the repayment detail screen for that bill's
 * serial.
 */
package com.evnerel.cosmetic.feature.blanknote.historybill;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.HistoryBillAdapter;
import com.evnerel.cosmetic.data.entity.HistoryBillBean;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

public class HistoryBillActivity extends AppBaseActivity implements HistoryBillContract.View {
    private RecyclerView historyRecycler;
    private HistoryBillAdapter historyAdapter;
    private HistoryBillContract.Presenter presenter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.bill_history_bill)
                .build();
        presenter = new HistoryBillPresenter(this);
        // The first load starts before the list and the refresh layout are assigned below;
        // showBills uses both, so it depends on the result arriving after initView has finished.
        reloadHistory();
        historyRecycler = findViewById(R.id.recyclerView_historyBill);
        refreshLayout = findViewById(R.id.refreshLayout_historyBill);
        LocalRefreshHeader header = new LocalRefreshHeader(this);
        refreshLayout.setRefreshHeader(header);
        setupRefresh();
        setupList();
    }

    private void setupRefresh() {
        // Each pull-down reruns the same load that runs when the screen opens.
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                reloadHistory();
            }
        });
    }

    public void reloadHistory() {
        presenter.loadBills();
    }

    private void setupList() {
        historyAdapter = new HistoryBillAdapter(this);
        // The adapter is given layout_empty to use as its empty layout.
        historyAdapter.setEmptyLayout(R.layout.layout_empty);
        historyRecycler.setAdapter(historyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyRecycler.setLayoutManager(layoutManager);
        historyAdapter.setOnItemClickListener(new HistoryBillAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HistoryBillBean.BillInfoBean.BillsBean bill, String status) {
                // Only the bill serial is passed on; the status argument is not used here.
                Skip.startRepaymentDetail(HistoryBillActivity.this, bill.getBillSn());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_bill;
    }

    @Override
    public void showBills(List<HistoryBillBean.BillInfoBean> bills) {
        // Ending the refresh before setting the data stops the header spinner whether the load
        // came from a pull or from opening the screen.
        refreshLayout.finishRefresh();
        historyAdapter.setData(bills);
    }
}

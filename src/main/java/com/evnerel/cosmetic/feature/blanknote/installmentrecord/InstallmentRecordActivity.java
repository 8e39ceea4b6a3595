/*
 * Lists the user's installment bills, reloads them on pull-to-refresh, and opens a bill's details
 * when its row is tapped. Both the first load and every refresh go through refreshRecords and then
 * presenter.loadRecords. The results come back in showRecords, which stops the refresh animation
 * and replaces the adapter data. The presenter is created before the views, because the first load
 * starts at the top of initView.
 */
package com.evnerel.cosmetic.feature.blanknote.installmentrecord;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.InstallmentRecordAdapter;
import com.evnerel.cosmetic.data.entity.InstallmentRecordBean;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

/**
 * 分期支付记录界面
 */

public class InstallmentRecordActivity extends AppBaseActivity implements InstallmentRecordContract.View {
    private RecyclerView recordRecyclerView;
    private InstallmentRecordAdapter recordAdapter;
    /**
     * Created once in initView and reused for every refresh.
     */
    private InstallmentRecordContract.Presenter presenter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_divide_record;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.divide_record).build();
        // The load starts before the refresh layout and adapter are set up, so showRecords depends
        // on the result arriving after initView returns.
        presenter = new InstallmentRecordPresenter(this);
        refreshRecords();
        recordRecyclerView = findViewById(R.id.recyclerView_divideRecord);
        refreshLayout = findViewById(R.id.refresh_divideRecord);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        setupRefresh();
        setupRecyclerView();
    }

    /**
     * The DelayRefreshListener subclass supplies refresh(), which reloads through the same path as
     * the first load.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                refreshRecords();
            }
        });
    }

    /**
     * The only place that starts a load.
     */
    public void refreshRecords() {
        presenter.loadRecords();
    }

    private void setupRecyclerView() {
        recordAdapter = new InstallmentRecordAdapter(this);
        recordAdapter.setEmptyLayout(R.layout.layout_empty);
        recordRecyclerView.setAdapter(recordAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recordRecyclerView.setLayoutManager(layoutManager);
        // clickAction is ignored: every row tap opens the details for that bill, passing its bill
        // number and the literal "installmentDetails".
        recordAdapter.setOnItemClickListener(new InstallmentRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InstallmentRecordBean.BillInfoBean.BillsBean recordBean, String clickAction) {
                //查看详情

                Skip.startInstallmentDetails(InstallmentRecordActivity.this, recordBean.getBillSn(), "installmentDetails");
            }
        });
    }

    @Override
    public void showRecords(List<InstallmentRecordBean.BillInfoBean> records) {
        // Called on every result, including the first load, where no pull-to-refresh was started.
        refreshLayout.finishRefresh();
        // Replaces the previous records instead of adding to them.
        recordAdapter.setData(records);

    }
}

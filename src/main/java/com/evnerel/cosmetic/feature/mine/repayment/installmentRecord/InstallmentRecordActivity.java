/*
 * Shows the user's installment bill records in a vertically scrolling list with pull-to-refresh.
 * initView builds an InstallmentRecordPresenter and asks it for the list, both at start and on
 * every pull. The presenter answers through getDivideRecordListSuccess, which ends the refresh
 * animation and gives the bill groups to the adapter. Tapping a row opens the details screen for
 * that row's bill serial.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installmentRecord;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.InstallmentRecordAdapter;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.InstallmentRecordBean;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

//分期记录

public class InstallmentRecordActivity extends BaseActivityT implements InstallmentRecordContract.View {

    private RecyclerView recyclerView;
    private InstallmentRecordAdapter mAdapter;
    private InstallmentRecordContract.Presenter mPresenter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_divide_record;
    }

    @Override
    protected void initView(View view) {
        // The presenter has to exist before getData runs, because getData calls straight into it.
        mPresenter = new InstallmentRecordPresenter(this);
        getData();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_divideRecord);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_divideRecord);
        // Swaps in the app's own pull-down header on the refresh layout.
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        initListener();
        initRecyclerView();
    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this).initToolbar(R.string.divide_record, true, false);
    }

    private void initListener() {
        // Each pull-down repeats the same request, and the refresh spinner keeps running until
        // getDivideRecordListSuccess calls finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    public void getData() {
        mPresenter.getDivideRecordList();
    }

    private void initRecyclerView() {
        mAdapter = new InstallmentRecordAdapter(this);
        // Registers layout_empty as the adapter's placeholder for when it holds no rows.
        mAdapter.setEmptyView(R.layout.layout_empty);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager liManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(liManager);
        mAdapter.setOnItemClickListener(new InstallmentRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InstallmentRecordBean.BillInfoBean.BillsBean billsBean, String monthDate) {
                // Only the bill serial is forwarded, under the extra key "installmentDetails".
                // InstallmentDetailsActivity reads back that same key, so both strings must change
                // together.
                Skip.toInstallmentDetails(InstallmentRecordActivity.this, billsBean.getBillSn(), "installmentDetails");
            }
        });
    }

    @Override
    public void getDivideRecordListSuccess(List<InstallmentRecordBean.BillInfoBean> divideRecordList) {
        // Stops the pull-to-refresh animation first, then hands the new bill groups to the
        // adapter.
        refreshLayout.finishRefresh();
        mAdapter.refreshData(divideRecordList);
    }
}

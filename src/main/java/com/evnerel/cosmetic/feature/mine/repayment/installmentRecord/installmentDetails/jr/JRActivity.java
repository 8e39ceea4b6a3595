/*
 * Shows the installment breakdown passed in the "installmentJR" intent extra, using
 * InstalmentJRAdapter in a vertical list. initView creates and attaches the adapter before
 * initData feeds it the parcelled InstallmentDetailsBean, so that setData has an adapter to call.
 * initModel sets the toolbar title.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installmentRecord.installmentDetails.jr;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;

public class JRActivity extends BaseActivityT {

    private RecyclerView recyclerView;
    private InstalmentJRAdapter mAdapter;

    @Override
    protected void initView(View view) {
        recyclerView = findViewById(R.id.recyclerView_jr);
        // Must run before initData, which calls setData on mAdapter.
        initRecyclerView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The extra has no null check, so a launch without "installmentJR" fails on the next line.
        InstallmentDetailsBean installmentJR = intent.getParcelableExtra("installmentJR");
        mAdapter.setData(installmentJR.getInstalmentInfo());
    }

    private void initRecyclerView() {
        mAdapter = new InstalmentJRAdapter(this);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this).initToolbar(R.string.instalment_JR, true, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jr;
    }
}

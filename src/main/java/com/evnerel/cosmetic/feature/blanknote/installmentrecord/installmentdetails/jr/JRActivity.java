/*
 * Lists the instalment entries of an InstallmentDetailsBean, received as the "installmentJR"
 * parcelable extra, in a vertical RecyclerView. initView finds the list, attaches the adapter and
 * the layout manager, and then feeds the adapter the bean's instalment info.
 */
package com.evnerel.cosmetic.feature.blanknote.installmentrecord.installmentdetails.jr;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.adapter.InstalmentJRAdapter;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;

public class JRActivity extends AppBaseActivity {

    private RecyclerView recyclerView;
    private InstalmentJRAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jr;
    }

    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this).setTitleRes(R.string.instalment_JR).build();
        recyclerView = findViewById(R.id.recyclerView_jr);
        // Must run before initData, which calls setData on the adapter created here; swapping the
        // two calls would throw NullPointerException.
        initRecyclerView();
        initData();
    }


    private void initData() {
        // The extra must be present, because a missing bean makes the next line throw
        // NullPointerException.
        InstallmentDetailsBean data = getIntent().getParcelableExtra("installmentJR");
        adapter.setData(data.getInstalmentInfo());
    }

    private void initRecyclerView() {
        adapter = new InstalmentJRAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }
}

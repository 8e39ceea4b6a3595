/*
 * Shows a scrolling list of help questions and opens the answer for the one the user taps. During
 * setup the activity sets the toolbar title and asks a new HelpCenterPresenter to load the
 * questions. It then attaches a vertical HelpCenterAdapter. The presenter later calls
 * showQuestions, which hands the list to the adapter. A tap casts the clicked item back to a
 * question entry and passes its answer text on to the answer screen.
 */
package com.evnerel.cosmetic.feature.mine.helpcenter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.QsBean;

import java.util.List;

public class HelpCenterActivity extends AppBaseActivity implements HelpCenterContract.View {

    private RecyclerView recyclerView;

    private HelpCenterAdapter adapter;


    @Override
    protected void initView(View view) {
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.help_center)
                .build();

        // The presenter gets this activity as its lifecycle and its view. It is not kept in a
        // field here.
        new HelpCenterPresenter(this).loadQuestions();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_helpCenter);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new HelpCenterAdapter(this);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, @Nullable String other) {
                // The adapter is typed on QsBean.ListBean, which is why the item can be cast back
                // to that type.
                QsBean.ListBean it = (QsBean.ListBean) item;

                // AnswerActivity reads its HTML from an intent extra named "answer". This is the
                // key passed with the answer text.
                Skip.startAnswer(HelpCenterActivity.this, it.getAnswer(), "answer");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    public void showQuestions(List<QsBean.ListBean> questions) {
        // Replaces the adapter's rows with the loaded list. The presenter calls this from its
        // success callback.
        adapter.setData(questions);
    }
}

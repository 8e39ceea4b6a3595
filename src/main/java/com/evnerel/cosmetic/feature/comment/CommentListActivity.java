/*
 * Shows a paged, pull-to-refresh list of comments for one product, switchable between all comments
 * and comments with pictures. The activity keeps the current filter and page number. Tab clicks,
 * refresh and load-more all go through loadCurrentComments, which asks the presenter for that
 * page. The presenter answers with showFirstPage, appendPage or showLoadError, which replace or
 * extend the adapter data and turn load-more on or off by comparing item counts with the server
 * total.
 */
package com.evnerel.cosmetic.feature.comment;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.GoodsCommentAdapter;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends AppBaseActivity implements View.OnClickListener, OnItemClickListener, CommentListContract.View {

    private SmartRefreshLayout refreshLayout;
    private TextView allTab;
    private TextView picTab;

    private GoodsCommentAdapter commentAdapter;

    private CommentListContract.Presenter presenter;

    /**
     * Taken from the "goodsId" intent extra, and 0 when the extra is absent.
     */
    private long goodsId;

    /**
     * 1-based page index: reset to 1 on tab switch or refresh, raised by load-more, and stepped
     * back by showLoadError.
     */
    private int page = 1;
    /**
     * 0 selects all comments and 1 selects only comments with pictures; loadCurrentComments
     * branches on this.
     */
    private int filterMode = 0;

    @Override
    public void onItemClick(Object item, @Nullable String index) {
        openCommentDetail((Comment) item, index);
    }

    @Override
    protected void initView(View view) {
        // Views are bound before the presenter starts loading, so the callbacks find
        // refreshLayout, the tabs and the adapter already set.
        goodsId = getIntent().getLongExtra("goodsId", 0L);
        initView();
        presenter = new CommentListPresenter(this);
        presenter.loadCommentCount(goodsId);
        presenter.loadAllComments(goodsId, page);
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected does nothing. A real switch resets paging,
        // clears the no-more-data state, moves the bold text and indicator drawable, and reloads
        // from page 1.
        switch (v.getId()) {
            case R.id.tv_comment_list_all:
                if (filterMode != 0) {
                    filterMode = 0;
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    allTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(R.drawable.indicator_comment_list_pager));
                    allTab.setTypeface(null, Typeface.BOLD);
                    picTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    picTab.setTypeface(null, Typeface.NORMAL);
                    loadCurrentComments();
                }
                break;
            case R.id.tv_comment_list_pic:
                if (filterMode != 1) {
                    filterMode = 1;
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    allTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    allTab.setTypeface(null, Typeface.NORMAL);
                    picTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(R.drawable.indicator_comment_list_pager));
                    picTab.setTypeface(null, Typeface.BOLD);
                    loadCurrentComments();
                }
                break;
        }
    }

    /**
     * index must hold a decimal integer; Integer.parseInt throws for null or any other text.
     */
    public void openCommentDetail(Comment comment, @Nullable String index){
        Skip.startCommentDetail(this, comment, Integer.parseInt(index));
    }

    @Override
    public void showCommentCounts(int allCount, int picCount) {
        allTab.setText(String.format(getString(R.string.comment_list_all_count), allCount));
        picTab.setText(String.format(getString(R.string.comment_list_pic_count), picCount));
    }

    @Override
    public void showFirstPage(@NonNull List<Comment> comments, int count) {
        // When the first page already holds every comment, load-more is switched off. For example,
        // with a count of 8 and 8 items returned, there is nothing left to fetch.
        if (comments.size() == count) { //全部加载完毕
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.finishRefresh();
        commentAdapter.setData(comments);
    }

    @Override
    public void appendPage(@NonNull List<Comment> comments, int count) {
        refreshLayout.finishLoadMore();
        commentAdapter.appendData(comments);
        // Compares the adapter's running total with the server count. For example, 20 shown plus 5
        // appended against a count of 25 gives 25 >= 25, so load-more is disabled.
        if (commentAdapter.getItemCount() >= count) { //全部加载完毕
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void showLoadError() {
        // Both indicators are stopped because the failed request could have come from either a
        // refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Undoes the increment made by onLoadMore so the next load-more asks for the same page
        // again; page 1 is never lowered.
        if (page > 1) {
            page--;
        }
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh_comment_list);
        RecyclerView contentList = findViewById(R.id.rv_comment_list);
        allTab = findViewById(R.id.tv_comment_list_all);
        picTab = findViewById(R.id.tv_comment_list_pic);

        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentList.setLayoutManager(layoutManager);
        // Starts empty; showFirstPage replaces the list and appendPage extends it.
        commentAdapter = new GoodsCommentAdapter(this, new ArrayList<Comment>());
        commentAdapter.setItemClickListener(this);
        contentList.setAdapter(commentAdapter);

        ToolbarBuilder.create(this)
                .setTitleRes(R.string.comment_list_title)
                .build();
        bindListeners();
    }

    private void bindListeners() {
        allTab.setOnClickListener(this);
        picTab.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // A pull-to-refresh always restarts from the first page of the current filter.
                page = 1;
                loadCurrentComments();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; showLoadError rolls it back if the
                // request fails.
                page++;
                loadCurrentComments();
            }
        });
    }

    private void loadCurrentComments() {
        if (filterMode == 0) {
            presenter.loadAllComments(goodsId, page);
        } else {
            presenter.loadPicComments(goodsId, page);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }
}

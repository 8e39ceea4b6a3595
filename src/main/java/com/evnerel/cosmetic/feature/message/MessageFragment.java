package com.evnerel.cosmetic.feature.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.BaseFragment;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.RouterConfig;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.MessageRecyclerAdapter;
import com.evnerel.cosmetic.data.entity.MessageBean;
import com.evnerel.cosmetic.view.DelayRefreshListener;
import com.evnerel.cosmetic.view.LocalRefreshFooter;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.List;

public class MessageFragment extends BaseFragment implements MessageRecyclerAdapter.OnItemClickListener, MessageContract.View {

    private MessageContract.Presenter presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageRecyclerAdapter messageAdapter;
    private FrameLayout emptyLayout;
    private String type;
    private int page = 1;
    String homeUrl = "DemoApp://push/Home";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        emptyLayout = view.findViewById(R.id.layout_empty);
        recyclerView = view.findViewById(R.id.recyclerView_message_fragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MessageRecyclerAdapter(getContext());
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setItemClickListener(this);
        refreshLayout = view.findViewById(R.id.refresh_message_fragment);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(getContext()));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(getContext()));
        setupRefresh();
        if (type != null) {
            requestPage();
        }
    }

    public void changeType(String type) {
        if (presenter == null) {
            presenter = new MessagePresenter(this);
        }
        this.type = type;
        page = 1;
        // The first tab gets its type while the pager has not made its view yet; its page is then
        // requested from onViewCreated.
        if (refreshLayout != null) {
            requestPage();
        }
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                page = 1;
                requestPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                requestPage();
            }
        });
    }

    public void requestPage() {
        presenter.loadMessages(type, page);
    }

    @Override
    public void showMessages(List<MessageBean.ListBean> listBeans, int count) {
        refreshLayout.finishRefresh();
        if (listBeans.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (listBeans.size() == count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.setNoMoreData(false);
        }
        messageAdapter.setDataAndType(listBeans, type);
    }

    @Override
    public void appendMessages(List<MessageBean.ListBean> listBeans, int count) {
        refreshLayout.finishLoadMore();
        if (listBeans.size() == 0) {
            page--;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            messageAdapter.appendData(listBeans);
        }
    }

    @Override
    public void showLoadError() {
        if (page > 1) {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(int position, final MessageBean.ListBean bean) {
        if (bean.getUrl() == null || bean.getUrl().equals("")) {
            return;
        }
        if (this.type.equals("order") || this.type.equals("system")
                || this.type.equals("benefit")) {
            if (bean.getUrl().equals(homeUrl)) {
                Skip.startMainClearTask(getActivity());
            } else if (bean.getUrl().startsWith("DemoApp://")) {
                ARouter.getInstance().build(RouterConfig.toMainSchemeUri(bean.getUrl())).navigation();
            } else {
                if (!bean.getUrl().startsWith("http")) {
                    return;
                }
                Skip.startWeb(getActivity(), 0, bean.getUrl());
            }
        } else {
            Skip.startWeb(getActivity(), 0, bean.getUrl());
        }
    }

}

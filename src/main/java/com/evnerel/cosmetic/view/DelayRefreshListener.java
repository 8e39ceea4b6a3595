/*
 * Turns a pull-to-refresh callback into a call to refresh() one second later. The call is posted
 * on the refresh layout's view, so it runs on that view's thread.
 */
package com.evnerel.cosmetic.view;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 延时1秒后刷新
 */
public abstract class DelayRefreshListener implements OnRefreshListener {

    @Override
    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 1000);
    }

    protected abstract void refresh();
}

/*
 * Shows the goods of one category in a two-column grid with pull-to-refresh. The category id comes
 * from the fragment arguments, and the presenter fetches the list on first creation and on every
 * refresh. The presenter calls showDelayGoodsList with a flat list of header and goods items. A
 * span lookup built from that same list gives headers the full row width, and tapping an item
 * opens its goods detail page. The presenter must exist before any load, and the views must exist
 * before a result arrives.
 */
package com.evnerel.cosmetic.feature.delay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.adapter.DelayGoodsAdapter;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.data.entity.GoodsCategory;
import com.evnerel.cosmetic.view.LocalRefreshHeader;

import java.util.ArrayList;
import java.util.List;

public class DelayGoodsFragment extends BaseFragment implements
        DelayGoodsContract.View, OnItemClickListener<FakeGoods> {

    /**
     * Created in onCreate, so it exists before onViewCreated wires the refresh listener that calls
     * it.
     */
    private DelayGoodsContract.Presenter mDelayGoodsPresenter;
    private DelayGoodsAdapter mDelayGoodsAdapter;
    private GridLayoutManager mGirdLayoutManager;
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays 0 when no arguments bundle is given, and is then sent to the presenter as-is.
     */
    private long mCategoryId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong yields 0 when the key is missing.
            mCategoryId = bundle.getLong("categoryId");
        }

        mDelayGoodsPresenter = new DelayGoodsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delay_goods, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh_delay_goods);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(view.getContext()));
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used, which reloads the whole category list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mDelayGoodsPresenter.getDelayGoodsListByCategoryId(mCategoryId);
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv_delay_goods);
        // Two columns, so a span size of 2 fills a whole row.
        mGirdLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(mGirdLayoutManager);
        // Starts empty so the grid can show before the first result arrives.
        mDelayGoodsAdapter = new DelayGoodsAdapter(mActivity, new ArrayList<FakeGoods>());
        mDelayGoodsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mDelayGoodsAdapter);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so refreshLayout and the adapter are already set when
        // showDelayGoodsList is called back.
        mDelayGoodsPresenter.getDelayGoodsListByCategoryId(mCategoryId);
    }

    @Override
    public void showTab(@NonNull List<GoodsCategory> categoryList) {

    }

    @Override
    public void showDelayGoodsList(@NonNull final List<FakeGoods> fakeGoodsList) {
        // Called for the first load too, where no refresh is running.
        refreshLayout.finishRefresh();
        // The lookup reads the list passed to this call. It must be replaced together with the
        // adapter data on each load, or its positions would not match the adapter's.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, [header, g1, g2, g3, header, g4] lays out as header / g1 g2 / g3 /
                // header / g4, because a header cannot share a row with g3.
                return fakeGoodsList.get(position).isCategoryImage() ? 2 : 1;
            }
        };
        mGirdLayoutManager.setSpanSizeLookup(spanSizeLookup);

        mDelayGoodsAdapter.setData(fakeGoodsList);
    }

    @Override
    public void onItemClick(FakeGoods data, @Nullable String action) {
        Skip.startGoodsDetail(mActivity, data.getGoods().getId());
    }
}

/*
 * Shows orders that are not yet on a bill. The first time the page becomes visible it requests the
 * unbilled order groups, then shows the order count and total price and fills the list through
 * BillQueryUnaccountItemAdapter. onCreateView only finds the views and sets up the list, while the
 * request is made in setUserVisibleHint. The array field also serves as the loaded flag, so later
 * visibility changes send no further request.
 */
package com.evnerel.cosmetic.feature.mine.repayment.query;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.base.BaseFragment;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.UnChargeOffBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import java.math.BigDecimal;
import java.util.List;

/**
 * 月账单未出账单
 */
public class BillQueryUnaccountedFragment extends BaseFragment {

    private TextView tvBillQueryCount;
    private RecyclerView rvBillQuery;

    /**
     * Null until a non-null response arrives, and once it is set no further request is made.
     */
    private List<UnChargeOffBean> array;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_query_unaccounted, container, false);
        tvBillQueryCount = (TextView) view.findViewById(R.id.tv_bill_query_count);
        rvBillQuery = (RecyclerView) view.findViewById(R.id.rv_bill_query);
        //LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Auto-measure lets the list size itself to its content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvBillQuery.setLayoutManager(linearLayoutManager);
        rvBillQuery.setHasFixedSize(true);
        //禁用嵌套滚动
        rvBillQuery.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A null response leaves array null, so the request is sent again the next time the page
        // becomes visible.
        if (isVisibleToUser && array == null) {
            DataManager.getInstance().queryUnChargeOff().subscribe(new RemoteDataObserver<List<UnChargeOffBean>>(this, true) {
                @Override
                public void onNext(List<UnChargeOffBean> unChargeOffBeen) {
                    if (unChargeOffBeen != null) {
                        array = unChargeOffBeen;
                        BigDecimal bigDecimal = new BigDecimal(0);
                        // Counts orders, not groups: two groups with 3 and 2 orders give 5.
                        int count = 0;
                        for (UnChargeOffBean unChargeOffBean : array) {
                            if (unChargeOffBean.getData() != null) {
                                count += unChargeOffBean.getData().size();
                                for (UnChargeOffBean.DataBean dataBean : unChargeOffBean.getData()) {
                                    // Example: prices of 10.00, 5.50 and 4.50 add up to 20.00.
                                    bigDecimal = bigDecimal.add(dataBean.getActualPrice());
                                }
                            }
                        }
                        // The total is passed to the format as a BigDecimal, so the display keeps
                        // its full precision.
                        tvBillQueryCount.setText(getString(R.string.bill_unaccounted_money, count, bigDecimal));
                        // Each successful load sets a new adapter built over the same list that is
                        // stored in array.
                        BillQueryUnaccountItemAdapter adapter = new BillQueryUnaccountItemAdapter(array, getActivity());
                        rvBillQuery.setAdapter(adapter);
                    }
                }
            });
        }
    }
}

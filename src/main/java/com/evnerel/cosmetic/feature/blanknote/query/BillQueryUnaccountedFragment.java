/*
 * Shows the bills not yet charged off: a summary line with the order count and the total amount,
 * and a list of bill groups rendered by BillQueryUnaccountItemAdapter. onCreateView binds the
 * views and configures the list. The fetch starts in setUserVisibleHint, and its callback fills
 * the summary and sets a fresh adapter. billList also acts as the loaded flag, so later visibility
 * changes do not fetch again.
 */
package com.evnerel.cosmetic.feature.blanknote.query;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.BaseFragment;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.UnChargeOffBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import java.math.BigDecimal;
import java.util.List;

public class BillQueryUnaccountedFragment extends BaseFragment {
    private TextView countText;
    private RecyclerView recyclerView;

    private List<UnChargeOffBean> billList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bill_query_unaccounted, container, false);

        countText = (TextView) root.findViewById(R.id.tv_bill_query_count);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_bill_query);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // Auto-measure lets the list size itself to its content. With nested scrolling off, the
        // list does not join scrolling with an enclosing parent.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only when the page becomes visible and nothing has been stored yet. The callback
        // writes countText and recyclerView, so onCreateView must have run before the data
        // arrives.
        if(isVisibleToUser && billList == null) {
            DataManager.getInstance().getUnchargeOffBills()
                    .subscribe(new RemoteDataObserver<List<UnChargeOffBean>>(this, true) {
                        @Override
                        public void onNext(List<UnChargeOffBean> p) {
                            showBills(p);
                        }

                        public void showBills(List<UnChargeOffBean> bills) {
                            // A null result leaves billList null, so the fetch is tried again the
                            // next time the page becomes visible.
                            if(bills != null) {
                                billList = bills;
                                int count = 0;
                                // The total starts at exactly zero. Orders of 12.50 and 7.50 sum
                                // to 20.00, which is then formatted as a BigDecimal.
                                BigDecimal totalMoney = new BigDecimal(0.0);
                                for(UnChargeOffBean bean : billList) {
                                    // A group with no order list adds nothing to the count or to
                                    // the total.
                                    if(bean.getData() != null) {
                                        // The count is the number of orders across all groups;
                                        // groups holding 2 and 1 orders give 3.
                                        count += bean.getData().size();
                                        for(UnChargeOffBean.DataBean dataBean : bean.getData()) {
                                            totalMoney = totalMoney.add(dataBean.getActualPrice());
                                        }
                                    }
                                }
                                countText.setText(getString(R.string.bill_unaccounted_money, count, totalMoney));
                                // Each result gets a new adapter instead of an update to the
                                // existing one.
                                BillQueryUnaccountItemAdapter adapter = new BillQueryUnaccountItemAdapter(billList, getActivity());
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    });
        }
    }
}

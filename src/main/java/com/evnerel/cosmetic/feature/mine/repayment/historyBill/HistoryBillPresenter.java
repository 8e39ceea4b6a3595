/*
 * Fetches the bill history from DataManager's shared instance and passes its bill groups to the
 * view. The subscription is registered through addDisposable as soon as it starts. Only
 * onSubscribe and onNext are overridden, so errors and completion are handled by
 * RemoteDataObserver, which is given the view.
 */
package com.evnerel.cosmetic.feature.mine.repayment.historyBill;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.HistoryBillBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class HistoryBillPresenter extends BasePresenter<HistoryBillContract.View> implements HistoryBillContract.Presenter {

    HistoryBillPresenter(HistoryBillContract.View view) {
        super(view);
    }

    @Override
    public void getBillList() {
        DataManager.getInstance().getHistoryBillList().subscribe(new RemoteDataObserver<HistoryBillBean>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(HistoryBillBean historyBillBean) {
                // Only the bill-info part of the response reaches the view.
                mView.getBillListSuccess(historyBillBean.getBillInfo());
            }
        });
    }
}

/*
 * Loads the bill history from DataManager and forwards each response's bill info groups to the
 * view through showBills.
 */
package com.evnerel.cosmetic.feature.blanknote.historybill;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.HistoryBillBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class HistoryBillPresenter extends BasePresenter<HistoryBillContract.View> implements HistoryBillContract.Presenter {
    HistoryBillPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadBills() {
        // The observer is built with the view, and errors fall to RemoteDataObserver's own
        // handling because onError is not overridden here.
        DataManager.getInstance().getHistoryBills().subscribe(new RemoteDataObserver<HistoryBillBean>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to addDisposable so it is tracked with the
                // presenter's other subscriptions.
                addDisposable(d);
            }

            @Override
            public void onNext(HistoryBillBean bills) {
                view.showBills(bills.getBillInfo());
            }
        });
    }
}

/*
 * Loads the repayment bill through DataManager and passes it to the view. The request subscribes
 * at once, and success goes to getRepayInfoSuccess.
 */
package com.evnerel.cosmetic.feature.mine.repayment.repay;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class RepayPresenter extends BasePresenter<RepayContract.View> implements RepayContract.Presenter {
    public RepayPresenter(RepayContract.View view) {
        super(view);
    }

    @Override
    public void getRepayInfo() {
        DataManager.getInstance().getRepayInfo().subscribe(new RemoteDataObserver<RepayBean>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes to addDisposable in the base presenter, so the request is
                // registered there.
                addDisposable(d);
            }

            @Override
            public void onNext(RepayBean repayBean) {
                // onError is not overridden, so failures get only RemoteDataObserver's default
                // handling and the view gets no callback.
                mView.getRepayInfoSuccess(repayBean);
            }
        });
    }
}

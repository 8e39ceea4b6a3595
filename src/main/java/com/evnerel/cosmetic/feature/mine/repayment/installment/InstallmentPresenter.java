/*
 * Requests the installment calculation for the given repayment serials from DataManager's shared
 * instance and passes the whole result to the view unchanged. The subscription is registered
 * through addDisposable as soon as it starts. Only onSubscribe and onNext are overridden, so
 * errors and completion are handled by RemoteDataObserver, which is given the view.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installment;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.InstallmentCalculateBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class InstallmentPresenter extends BasePresenter<InstallmentContract.View> implements InstallmentContract.Presenter {

    public InstallmentPresenter(InstallmentContract.View view) {
        super(view);
    }

    @Override
    public void getDivideCalculateInfo(String repaymentSns) {
        DataManager.getInstance().getDivideCalculateInfo(repaymentSns).subscribe(new RemoteDataObserver<InstallmentCalculateBean>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(InstallmentCalculateBean calculateBean) {
                // Unlike the bill history, the full response goes to the view, which reads the
                // amounts and the plan list from it.
                mView.getCalculateInfoSuccess(calculateBean);
            }
        });
    }
}

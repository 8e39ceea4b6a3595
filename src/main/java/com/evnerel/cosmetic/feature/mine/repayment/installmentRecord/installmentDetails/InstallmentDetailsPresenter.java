/*
 * Loads one installment bill's details from DataManager by serial and passes the bean to the view
 * unchanged. The subscription is registered with the base presenter via addDisposable. Only
 * onSubscribe and onNext are overridden; the other callbacks come from RemoteDataObserver, which
 * is built with the same view.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installmentRecord.installmentDetails;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class InstallmentDetailsPresenter extends BasePresenter<InstallmentDetailsContract.View> implements InstallmentDetailsContract.Presenter {

    InstallmentDetailsPresenter(InstallmentDetailsContract.View view) {
        super(view);
    }

    @Override
    public void getDivideDetailsInfo(String billSn) {
        DataManager.getInstance().getDivideDetailsInfo(billSn)
                .subscribe(new RemoteDataObserver<InstallmentDetailsBean>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(InstallmentDetailsBean divideDetailsBean) {
                        // Runs for each emitted bean, and the view then stores it and fills its
                        // fields.
                        mView.getDivideDetailsInfoSuccess(divideDetailsBean);
                    }
                });
    }
}

/*
 * Fetches one installment's details through DataManager and forwards each emitted bean to the
 * view's showDetails. Each subscription is handed to the base presenter's addDisposable as soon as
 * it starts.
 */
package com.evnerel.cosmetic.feature.blanknote.installmentrecord.installmentdetails;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class InstallmentDetailsPresenter extends BasePresenter<InstallmentDetailsContract.View> implements InstallmentDetailsContract.Presenter {

    /**
     * The activity passes itself here as the LifeCycle.
     */
    InstallmentDetailsPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadDetails(String instalmentSn) {
        DataManager.getInstance()
                .getInstallmentDetails(instalmentSn)
                .subscribe(new RemoteDataObserver<InstallmentDetailsBean>(view) {
                    @Override
                    public void onNext(InstallmentDetailsBean data) {
                        deliverDetails(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the new subscription with the base presenter before any data
                        // arrives.
                        addDisposable(d);
                    }

                    // Reached only from onNext.
                    public void deliverDetails(InstallmentDetailsBean data) {
                        view.showDetails(data);
                    }
                });
    }

}

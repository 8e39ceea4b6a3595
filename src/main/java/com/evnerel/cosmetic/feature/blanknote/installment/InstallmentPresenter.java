/*
 * Requests the installment calculation from DataManager and forwards the outcome to the view. A
 * result goes to view.showInstallment. An error first gets the observer's default handling, and
 * error code 4070 also calls view.onExpired. The subscription is registered through addDisposable.
 */
package com.evnerel.cosmetic.feature.blanknote.installment;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.InstallmentCalculateBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;

import io.reactivex.disposables.Disposable;

public class InstallmentPresenter extends BasePresenter<InstallmentContract.View> implements InstallmentContract.Presenter {

    InstallmentPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadInstallment(String installment) {
        // Each call starts a new request and its own observer.
        DataManager.getInstance().getInstallmentCalculate(installment).subscribe(new RemoteDataObserver<InstallmentCalculateBean>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(InstallmentCalculateBean calculate) {
                showInstallment(calculate);
            }

            void showInstallment(InstallmentCalculateBean calculate) {
                view.showInstallment(calculate);
            }

            @Override
            public void onError(Throwable e) {
                // Default handling runs for every error; only an ApiException with code 4070 also
                // ends the screen, and other errors get no further action here.
                super.onError(e);
                if (e instanceof ApiException) {
                    ApiException ex = (ApiException) e;
                    if (ex.getErrorCode() == 4070) {
                        view.onExpired();
                    }
                }
            }
        });
    }
}

/*
 * Fetches installment records from DataManager and passes the bill info list to the view. The
 * subscription is registered through addDisposable. Errors get only RemoteDataObserver's default
 * handling, so showRecords is not called when a load fails.
 */
package com.evnerel.cosmetic.feature.blanknote.installmentrecord;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.InstallmentRecordBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class InstallmentRecordPresenter extends BasePresenter<InstallmentRecordContract.View> implements InstallmentRecordContract.Presenter {

    InstallmentRecordPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadRecords() {
        DataManager.getInstance().getInstallmentRecords().subscribe(new RemoteDataObserver<InstallmentRecordBean>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(InstallmentRecordBean recordBean) {
                showRecords(recordBean);
            }

            void showRecords(InstallmentRecordBean recordBean) {
                // Only the bill info list from the response reaches the view.
                view.showRecords(recordBean.getBillInfo());
            }

        });
    }
}

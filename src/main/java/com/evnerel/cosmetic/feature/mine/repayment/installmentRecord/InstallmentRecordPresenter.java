/*
 * Fetches the installment bill records from DataManager and passes them to the view. Each
 * subscription is registered with the base presenter through addDisposable. Only the response's
 * bill info list reaches the view, not the whole bean.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installmentRecord;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.InstallmentRecordBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class InstallmentRecordPresenter extends BasePresenter<InstallmentRecordContract.View> implements InstallmentRecordContract.Presenter {

    InstallmentRecordPresenter(InstallmentRecordContract.View view) {
        super(view);
    }

    @Override
    public void getDivideRecordList() {
        DataManager.getInstance().getDivideRecordList()
                .subscribe(new RemoteDataObserver<InstallmentRecordBean>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with BasePresenter alongside its other ones.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(InstallmentRecordBean installmentRecordBean) {
                        // Only getBillInfo is forwarded, so any other fields of the response are
                        // dropped here.
                        mView.getDivideRecordListSuccess(installmentRecordBean.getBillInfo());
                    }
                });
    }
}

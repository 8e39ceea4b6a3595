/*
 * Fetches the repayment bill through DataManager each time loadRepay is called and passes it to
 * the view. The subscription goes to addDisposable, tied to the LifeCycle given in the
 * constructor. Errors get the default RemoteDataObserver handling, because onError is not
 * overridden here.
 */
package com.evnerel.cosmetic.feature.blanknote.repay;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.RepayBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class RepayPresenter extends BasePresenter<RepayContract.View> implements RepayContract.Presenter {
    RepayPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }


    @Override
    public void loadRepay() {
        DataManager.getInstance().getRepayInfo().subscribe(new RemoteDataObserver<RepayBean>(view){
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(RepayBean repay) {
                // Each successful emission replaces the bill shown on screen.
                view.showRepay(repay);
            }
        });
    }
}

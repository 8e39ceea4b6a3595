/*
 * Loads a page of bank cards from DataManager and reports to the MyCardContract view. It unwraps
 * the DataBean so the view receives only the card list.
 */
package com.evnerel.cosmetic.feature.mine.bankCard;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CardBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class MyCardPresenter extends BasePresenter<MyCardContract.View> implements MyCardContract.Presenter {
    MyCardPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void getCardList(int page, int pageSize) {
        DataManager.getInstance().getBankCardList(page, pageSize)
                .subscribe(new RemoteDataObserver<CardBean.DataBean>(view) {
                    @Override
                    public void  onSubscribe(Disposable d) {
                        // Registering the subscription lets the presenter base dispose of it
                        // later.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CardBean.DataBean dataBean) {
                        view.getCardListSuccess(dataBean.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go straight to getCardListFailed with the exception message,
                        // which can be null. The base observer's onError is not called here.
                        view.getCardListFailed(e.getMessage());
                    }
                });
    }

}

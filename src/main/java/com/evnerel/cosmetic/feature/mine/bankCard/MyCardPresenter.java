/*
 * Loads a page of bank cards from DataManager and reports to the MyCardContract view. It unwraps
 * the DataBean so the view receives only the card list.
 */
package com.evnerel.cosmetic.feature.mine.bankCard;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CardBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class MyCardPresenter extends BasePresenter<MyCardContract.View> implements MyCardContract.Presenter {
    MyCardPresenter(MyCardContract.View mView) {
        super(mView);
    }

    @Override
    public void getCardList(int page, int pageSize) {
        DataManager.getInstance().getBankCardList(page, pageSize)
                .subscribe(new RemoteDataObserver<CardBean.DataBean>(mView) {
                    @Override
                    public void  onSubscribe(Disposable d) {
                        // Registering the subscription lets the presenter base dispose of it
                        // later.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CardBean.DataBean dataBean) {
                        mView.getCardListSuccess(dataBean.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go straight to getCardListFailed with the exception message,
                        // which can be null. The base observer's onError is not called here.
                        mView.getCardListFailed(e.getMessage());
                    }
                });
    }

}

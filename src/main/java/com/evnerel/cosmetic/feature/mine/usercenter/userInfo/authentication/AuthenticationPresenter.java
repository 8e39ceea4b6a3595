/*
 * Sends the ID number and name to DataManager's person-match request and passes the
 * PersonMatchBean's match flag to the view. Each subscription is given to addDisposable so the
 * base presenter can track it. On error only RemoteDataObserver's default handling runs, so the
 * view gets no onVerifyResult call for a failed request.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.authentication;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.PersonMatchBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class AuthenticationPresenter extends BasePresenter<AuthenticationContract.View> implements AuthenticationContract.Presenter {
    public AuthenticationPresenter(LifeCycle cycle) {
        super(cycle);
    }

    @Override
    public void verify(String idNo, String realName) {
        DataManager.getInstance()
                .getPersonMatch(idNo, realName)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object data) {
                        // The observer's onNext is untyped, so the payload is cast; any other
                        // payload type would throw ClassCastException here.
                        handleMatch((PersonMatchBean) data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    public void handleMatch(PersonMatchBean personMatchBean) {
                        view.onVerifyResult(personMatchBean.isHasMatch());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }
}

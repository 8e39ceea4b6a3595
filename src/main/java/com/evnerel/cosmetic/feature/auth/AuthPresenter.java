/*
 * Supplies the basic user info that the bank card and operator steps need. The first requestAuth
 * fetches it from DataManager, caches it in authInfo and passes it to the view. Later calls answer
 * from the cache without a network call. The auth type given to requestAuth is handed back
 * unchanged with the info.
 */
package com.evnerel.cosmetic.feature.auth;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AuthBasicInfo;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class AuthPresenter extends BasePresenter<AuthContract.View> implements AuthContract.Presenter {

    /**
     * Stays null until the first successful fetch, and is then shared by requests of either auth
     * type.
     */
    private AuthBasicInfo authInfo;

    AuthPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    /**
     * 获取认证用户信息
     *
     * @param authType 认证类型
     */
    @Override
    public void requestAuth(int authType) {
        // Once the info is cached, the view is answered at once and synchronously.
        if (null != authInfo) {
            view.showAuthResult(authType, authInfo);
        } else {
            DataManager.getInstance().getAuthBasicInfo()
                    .subscribe(new RemoteDataObserver<AuthBasicInfo>(view, true) {
                        @Override
                        public void onNext(AuthBasicInfo s) {
                            handleInfo(s);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is handed to BasePresenter through addDisposable
                            // and is not kept here.
                            addDisposable(d);
                        }

                        public void handleInfo(AuthBasicInfo result) {
                            // The info is cached before the view is called, so a step started from
                            // inside showAuthResult already sees it.
                            authInfo = result;
                            view.showAuthResult(authType, authInfo);
                        }
                    });
        }
    }
}

/*
 * Presenter that loads authentication type data and submits authentication information through
 * DataManager, reporting each outcome back to the view. Every subscription, including the nested
 * one, is handed to the presenter through addDisposable. Submission chains two remote calls, so
 * the view gets one final result for the pair.
 */
package com.evnerel.cosmetic.feature.auth.info;

import com.google.gson.JsonObject;
import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AuthPersonInfo;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class AuthSelfPresenter extends BasePresenter<AuthSelfContract.View> implements
        AuthSelfContract.Presenter {
    public AuthSelfPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadAuthType(int type) {
        DataManager.getInstance().getAuthType(type)
                .subscribe(new RemoteDataObserver<AuthTypeBean>(view) {
                    @Override
                    public void onNext(AuthTypeBean bean) {
                        super.onNext(bean);
                        // The requested type is passed back with the bean so the view can tell
                        // which request this answer belongs to.
                        AuthSelfPresenter.this.view.showAuthType(bean, type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view is still called after a failure, with a null bean and the same
                        // type, so showAuthType must handle null.
                        AuthSelfPresenter.this.view.showAuthType(null, type);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // This override does not call super; its only job is to register the
                        // subscription with the presenter.
                        AuthSelfPresenter.this.addDisposable(d);
                    }
                });
    }

    @Override
    public void submitAuthInfo(AuthPersonInfo authPersonInfo, JsonObject jsonObject) {
        // The personal info is submitted first; the auth data follows only once it succeeded
        DataManager.getInstance().submitPersonInfo(authPersonInfo)
                .subscribe(new RemoteDataObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AuthSelfPresenter.this.view.onSubmitResult(false);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        AuthSelfPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // This runs only after the personal info call emits a value. If that call
                        // fails, this request never starts and the view gets a single false
                        // result.
                        DataManager.getInstance().submitAuthData(jsonObject)
                                .subscribe(new RemoteDataObserver<BaseBean>(AuthSelfPresenter.this.view, true) {
                                    @Override
                                    public void onNext(BaseBean bean) {
                                        // Any emitted BaseBean counts as success. Its contents are
                                        // not checked here.
                                        AuthSelfPresenter.this.view.onSubmitResult(true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // A failure here reports false even though the personal
                                        // info was already submitted.
                                        AuthSelfPresenter.this.view.onSubmitResult(false);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        AuthSelfPresenter.this.addDisposable(d);
                                    }
                                });
                    }
                });
    }
}

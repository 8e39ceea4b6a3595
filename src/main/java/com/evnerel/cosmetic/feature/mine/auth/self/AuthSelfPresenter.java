/*
 * Fetches auth option lists and uploads personal auth info through DataManager's RxJava streams,
 * then reports each result to the AuthSelfContract view. Every subscription goes to addDisposable,
 * so the presenter base tracks it for disposal. getAuthInfo passes the requested type back on both
 * success and failure, so the view can match a reply to its request. submit reports through
 * uploadSuccess or uploadFail.
 */
package com.evnerel.cosmetic.feature.mine.auth.self;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AuthPersonInfo;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class AuthSelfPresenter extends BasePresenter<AuthSelfContract.View>
        implements AuthSelfContract.Presenter {


    public AuthSelfPresenter(LifeCycle lifecycle) {
        super(lifecycle);
    }


    @Override
    public void getAuthInfo(final int type) {
        // The type is final so the anonymous observer can hand it back unchanged with the result.
        DataManager.getInstance().getAuthInfos(type)
                .subscribe(new RemoteDataObserver<AuthTypeBean>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AuthTypeBean authTypeBean) {
                        super.onNext(authTypeBean);
                        view.getStringList(authTypeBean, type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view gets a callback on failure too, with null data and the same
                        // type, after the base observer's own error handling has run.
                        view.getStringList(null, type);
                    }
                });
    }

    @Override
    public void submit(AuthPersonInfo info) {
        DataManager.getInstance().uploadAuthPersonal(info)
                .subscribe(new RemoteDataObserver<Object>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object object) {
                        view.uploadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The base observer's error handling runs first, and then the view is told
                        // the upload failed.
                        view.uploadFail();
                    }

                });
    }
}

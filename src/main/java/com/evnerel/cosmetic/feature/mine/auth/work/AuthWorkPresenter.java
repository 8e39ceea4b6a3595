/*
 * Work-info presenter that fetches option lists by type from DataManager and passes them to the
 * AuthWorkInfoContract view with that type attached. It also sends AuthPersonInfo through
 * uploadAuthPersonal. Each subscription is registered with addDisposable on the presenter base.
 */
package com.evnerel.cosmetic.feature.mine.auth.work;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AuthPersonInfo;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class AuthWorkPresenter extends BasePresenter<AuthWorkInfoContract.View>
        implements AuthWorkInfoContract.Presenter {


    public AuthWorkPresenter(LifeCycle lifecycle) {
        super(lifecycle);
    }

    @Override
    public void getAuthInfo(final int type) {
        // The observer captures the final type and returns it with the data, so the view can
        // compare the reply with its pending selectType.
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
                        // A failed fetch still calls the view, with null and the same type, so the
                        // view's cache slot for that type is emptied.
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

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }
}

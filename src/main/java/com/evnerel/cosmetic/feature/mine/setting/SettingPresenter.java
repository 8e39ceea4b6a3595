/*
 * Carries out logout for the settings screen. It subscribes to the request returned by
 * DataManager.getPaymentStatus and tells the view that logout succeeded once a response arrives.
 * The Disposable is handed to the base presenter through addDisposable.
 */
package com.evnerel.cosmetic.feature.mine.setting;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class SettingPresenter extends BasePresenter<SettingContract.View> implements
        SettingContract.Presenter {

    public SettingPresenter(LifeCycle context) {
        super(context);
    }

    @Override
    public void logout() {

        DataManager.getInstance().getPaymentStatus()
                .subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onNext(BaseBean t) {
                        // The response body is not checked. Any value that reaches onNext counts
                        // as a successful logout.
                        onLogoutResult(t);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept by the base presenter along with the other subscriptions it holds.
                        SettingPresenter.this.addDisposable(d);
                    }

                    public void onLogoutResult(BaseBean data) {
                        SettingPresenter.this.view.onLogoutSuccess();
                    }
                });
    }
}

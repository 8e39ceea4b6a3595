/*
 * Backs the verification screen with network calls. Each method subscribes to one DataManager call
 * through a RemoteDataObserver, registers the subscription with addDisposable, and forwards the
 * result to the view. A loading page created with the presenter switches between content and error
 * for status loads, and its retry re-runs getData. Bank card basic info is cached in the
 * presenter, while third-party keys go into static CurUserInfo state, where the view reads them.
 */
package com.evnerel.cosmetic.feature.mine.auth;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.base.interfaces.Notify;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AuthBasicInfo;
import com.evnerel.cosmetic.data.entity.AuthStatusBean;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.ThirdPartKeyBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingPageUtils;

import io.reactivex.disposables.Disposable;

public class AuthPresenter extends BasePresenter<AuthContract.View> implements AuthContract.Presenter {

    /**
     * The loading page is tied to the view's Activity and is released in destroy.
     */
    private final LoadingPageUtils.LoadingPage loadingPage;
    private AuthBasicInfo basicInfo;

    AuthPresenter(AuthContract.View view) {
        super(view);
        // The constructor requires the view's context to be an Activity, otherwise the cast throws
        // ClassCastException.
        loadingPage = LoadingPageUtils.createLoadingPage((Activity) view.getContext(), new Notify() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    @Override
    public void getData() {
        int userId = CurUserInfo.getInstance().getId();
        DataManager.getInstance()
                .getAuthStatus(userId)
                .subscribe(new RemoteDataObserver<AuthStatusBean>(mView, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AuthStatusBean data) {
                        // Every successful status load also sends the activation request, so each
                        // reload after a finished step repeats it.
                        active();
                        loadingPage.showContent();
                        mView.loadStatusSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first. The error page then appears, and its retry
                        // calls getData again.
                        super.onError(e);
                        loadingPage.showError();
                    }
                });
    }

    @Override
    public void bankCard() {
        // After the first successful fetch, the basic info is reused for the presenter's lifetime
        // and the network is skipped.
        if (basicInfo != null) {
            mView.authBankCard(basicInfo);
            return;
        }
        DataManager.getInstance()
                .getBasicInfo()
                .subscribe(new RemoteDataObserver<AuthBasicInfo>(mView, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AuthBasicInfo data) {
                        basicInfo = data;
                        mView.authBankCard(basicInfo);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // The subscriptions are cleared through the base class before the loading page is
        // released.
        loadingPage.destroy();
    }

    @Override
    public void authZhima() {
        DataManager.getInstance()
                .getGxbToken("zhimaScore")
                .subscribe(new RemoteDataObserver<BaseBean>(mView, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        JsonObject jsonObject = data.getData();
                        // If there is no data or no token, the view is not called, so the click
                        // has no visible effect.
                        if (jsonObject == null || !jsonObject.has("token")) return;
                        String token = jsonObject.get("token").getAsString();
                        // The value 151 marks this step, and authGxb and onActivityResult use the
                        // same value.
                        mView.authGxb(token, 151);
                    }
                });
    }

    @Override
    public void authHuabei() {
        DataManager.getInstance()
                .getGxbToken("ecommerce")
                .subscribe(new RemoteDataObserver<BaseBean>(mView, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        JsonObject jsonObject = data.getData();
                        if (jsonObject == null || !jsonObject.has("token")) return;
                        String token = jsonObject.get("token").getAsString();
                        // The value 152 marks this step. authGxb also uses it to choose the
                        // "ecommerce" item and add the taobao sub-item.
                        mView.authGxb(token, 152);
                    }
                });
    }

    @Override
    public void active() {
        DataManager.getInstance()
                .activate()
                .subscribe(new RemoteDataObserver<BaseBean>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                    }
                });
    }

    @Override
    public void authLivingFail(String retCode) {
        DataManager.getInstance()
                .realNameLose(retCode)
                .subscribe(new RemoteDataObserver<BaseBean>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                    }
                });
    }

    @Override
    public void getThirdPartKey(final int what) {
        DataManager.getInstance()
                .thirdPartKey()
                .subscribe(new RemoteDataObserver<ThirdPartKeyBean>(mView, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ThirdPartKeyBean data) {
                        // The keys are cached before the callback, because getThirdKeyCallBack
                        // reads them from the same static field.
                        CurUserInfo.thirdPartKeyBean = data;
                        mView.getThirdKeyCallBack(what);
                    }
                });
    }

}

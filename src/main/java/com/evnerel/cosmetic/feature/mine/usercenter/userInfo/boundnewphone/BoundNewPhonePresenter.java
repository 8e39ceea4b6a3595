/*
 * Backs the bound-new-phone screen with three DataManager requests: a verify code, a mobile bind,
 * and a login with a login code. Each subscription goes to addDisposable, and results are cast
 * from RemoteDataObserver's untyped onNext before reaching the view. The resend countdown lives in
 * the shared BoundPhoneCountDownUtil singleton. It gets this presenter's view in the constructor
 * and is unregistered in destroy.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.boundnewphone;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.entity.VerifyCode;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class BoundNewPhonePresenter extends BasePresenter<BoundNewPhoneContract.View> implements BoundNewPhoneContract.Presenter {
    /**
     * Shared singleton, so a running countdown outlives this presenter unless destroy unregisters
     * it.
     */
    private BoundPhoneCountDownUtil countDownUtil = BoundPhoneCountDownUtil.getInstance();

    BoundNewPhonePresenter(LifeCycle cycle) {
        super(cycle);
        // Points the singleton at this screen's view, replacing any view set by an earlier
        // presenter.
        countDownUtil.setView(view);
    }

    @Override
    public void sendVerifyCode(String phone) {
        DataManager.getInstance()
                .getVerifyCode(phone, 5)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object data) {
                        handleVerifyCode((VerifyCode) data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    public void handleVerifyCode(VerifyCode verifyCode) {
                        view.showVerifyCode(verifyCode.getVerifyCode());
                    }
                });
        // The countdown starts right after subscribing, not when the code arrives, so it runs even
        // if the request fails.
        countDownUtil.startCountDown();
    }

    @Override
    public void bindPhone(String phone, String verifyCode) {
        DataManager.getInstance()
                .bindMobile(phone, verifyCode)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object data) {
                        handleBindResult((BaseBean) data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    public void handleBindResult(BaseBean baseBean) {
                        // The text the view shows on success is the server's BaseBean message.
                        view.onBindSuccess(baseBean.getMessage());
                    }
                });
    }

    @Override
    public void bindWithLoginCode(String loginCode, String phone, String verifyCode) {
        DataManager.getInstance()
                .loginWithCode(loginCode, phone, verifyCode)
                .subscribe(new RemoteDataObserver(view, true) {
                    @Override
                    public void onNext(Object data) {
                        handleLogin((LoginResult) data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    public void handleLogin(LoginResult result) {
                        // The login result is stored through CoreData.login before the view is
                        // told, so onLoginSuccess runs after the session is saved.
                        CoreData.login(result);
                        view.onLoginSuccess();
                    }
                });
    }

    @Override
    public void destroy() {
        // Drops the view and disposes the countdown so later ticks cannot reach this destroyed
        // screen.
        super.destroy();
        countDownUtil.unregister();
    }
}

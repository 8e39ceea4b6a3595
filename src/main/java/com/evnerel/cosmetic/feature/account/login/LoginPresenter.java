/*
 * Runs the two login requests through DataManager and reports the results to the attached view.
 * Each subscription's Disposable is registered with the presenter via addDisposable. On success,
 * CoreData.login stores the LoginResult before the view's onLoginSuccess is called with the
 * result's password-empty flag. Only code login handles errors itself; password login leaves
 * failures to RemoteDataObserver's default onError.
 */
package com.evnerel.cosmetic.feature.account.login;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;

import io.reactivex.disposables.Disposable;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    private DataManager dataManager;

    public LoginPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
        dataManager = DataManager.getInstance();
    }

    @Override
    public void loginByCode(String phone, String code) {
        dataManager.login(view.getContext(), phone, code)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable ties the request to the presenter that owns
                        // this subscription.
                        LoginPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleLoginResult((LoginResult) o);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        // The result is stored before the view is notified, so anything the view
                        // starts on success runs after CoreData.login.
                        CoreData.login(loginResult);
                        LoginPresenter.this.view.onLoginSuccess(loginResult.isPasswordEmpty());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error code 4072 is reported as a code error: the loading dialog is
                        // dismissed directly and the base onError is skipped. Any other error goes
                        // through the base handling first and is then reported with false.
                        if (e instanceof ApiException && ((ApiException) e).getErrorCode() == 4072) {
                            LoginPresenter.this.view.onLoginError(true);
                            LoadingDialogUtils.dismissLoadingDialog();
                        } else {
                            super.onError(e);
                            LoginPresenter.this.view.onLoginError(false);
                        }
                    }
                });
    }

    @Override
    public void loginByPassword(String phone, String password) {
        // Only the output of EncryptUtils.encryptMD5ToString reaches dataManager; the password as
        // typed is never sent.
        String p = EncryptUtils.encryptMD5ToString(password);
        dataManager.loginWithPassword(phone, p)
                .subscribe(new RemoteDataObserver(view, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LoginPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleLoginResult((LoginResult) o);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        CoreData.login(loginResult);
                        LoginPresenter.this.view.onLoginSuccess(loginResult.isPasswordEmpty());
                    }
                });
    }
}

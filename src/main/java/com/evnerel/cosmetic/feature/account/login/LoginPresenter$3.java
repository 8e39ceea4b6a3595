package com.evnerel.cosmetic.feature.account.login;

import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;

import io.reactivex.disposables.Disposable;

/**
 * Login observer that also separates error code 4072 from other failures.
 */
class LoginPresenter$3 extends RemoteDataObserver {
    LoginPresenter presenter;

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(Object o) {
        handleLoginResult((LoginResult) o);
    }

    public void handleLoginResult(LoginResult loginResult) {
        CoreData.login(loginResult);
        ((LoginContract.View) this.presenter.mView).onLoginSuccess(loginResult.isPasswordEmpty());
    }

    @Override
    public void onError(Throwable e) {
        // Code 4072 is reported as a code error and only the loading dialog is closed, skipping
        // the default error handling.
        if (e instanceof ApiException && ((ApiException) e).getErrorCode() == 4072) {
            ((LoginContract.View) presenter.mView).onLoginError(true);
            LoadingDialogUtils.dismissLoadingDialog();
        } else {
            // Other errors go through the default handling first, then the view is told that login
            // failed without a code error.
            super.onError(e);
            ((LoginContract.View) presenter.mView).onLoginError(false);
        }
    }

    protected LoginPresenter$3() {
        super(null);
    }
}

/*
 * Runs the network requests behind the three password screens. Each method converts the plain
 * password with EncryptUtils.encryptMD5ToString and calls one DataManager request. It subscribes a
 * RemoteDataObserver built with the view and hands the Disposable to addDisposable. Success
 * reaches the view only through onPasswordUpdated. The login reset adds a second request that logs
 * in with the new credentials and stores the result in CoreData before notifying the view.
 */
package com.evnerel.cosmetic.feature.account.password.set;

import android.support.annotation.NonNull;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.evnerel.cosmetic.utils.SingleToast;

import io.reactivex.disposables.Disposable;

public class SetPasswordPresenter extends BasePresenter<SetPasswordContract.View> implements SetPasswordContract.Presenter {

    private DataManager dataManager = DataManager.getInstance();
    /**
     * Set by resetPassword just before its request and read by loginWithNewPassword after that
     * request succeeds; if a second reset starts before the first completes, the later values are
     * the ones used.
     */
    private String phoneNumber;
    private String encryptedPassword;

    public SetPasswordPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void setPassword(@NonNull String password) {
        String encryptPassword = EncryptUtils.encryptMD5ToString(password);
        // Any value delivered to onNext counts as success; the BaseBean contents are not inspected
        // here.
        dataManager.verifyPassword(encryptPassword)
                .subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleSetPasswordResult(baseBean);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    public void handleSetPasswordResult(BaseBean baseBean) {
                        view.onPasswordUpdated();
                    }
                });
    }

    @Override
    public void resetPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode) {
        String encryptPassword = EncryptUtils.encryptMD5ToString(password);
        // Stored before the request so the follow-up login reuses the same phone number and
        // converted password without converting again.
        this.phoneNumber = phoneNumber;
        this.encryptedPassword = encryptPassword;
        dataManager.resetPassword(phoneNumber, encryptPassword, verifyCode)
                .subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleResetPasswordResult(baseBean);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    public void handleResetPasswordResult(BaseBean baseBean) {
                        loginWithNewPassword();
                    }
                });
    }

    @Override
    public void resetPayPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode) {
        String encryptPassword = EncryptUtils.encryptMD5ToString(password);
        // Sends the phone number, converted password and verify code; any onNext result is treated
        // as success.
        dataManager.register(phoneNumber, encryptPassword, verifyCode)
                .subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleResetPayPasswordResult(baseBean);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    public void handleResetPayPasswordResult(BaseBean baseBean) {
                        // The view is told first and the toast is shown afterwards.
                        view.onPasswordUpdated();
                        SingleToast.showToast(R.string.reset_pay_pwd_success);
                    }
                });
    }

    /**
     * Precondition: resetPassword has already filled phoneNumber and encryptedPassword; it is
     * called only from that request's success handler.
     */
    private void loginWithNewPassword() {
        dataManager.loginWithPassword(phoneNumber, encryptedPassword)
                .subscribe(new RemoteDataObserver<LoginResult>(view) {
                    @Override
                    public void onNext(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        // The login result is stored before the view is notified, so it is in
                        // place when the reset screen calls Skip.startMainClearTask.
                        CoreData.login(loginResult);
                        view.onPasswordUpdated();
                    }
                });
    }
}

/*
 * Sends the login-password requests through DataManager and relays each reply to the view. Each
 * method subscribes an anonymous RemoteDataObserver built with the view, passes its Disposable to
 * the base class's addDisposable, and handles only onNext. Other outcomes are left to
 * RemoteDataObserver. Passwords go through EncryptUtils.encryptMD5ToString first, so DataManager
 * receives the returned strings and not the typed text.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.securitysettings.loginpassword;

import com.evnerel.base.BasePresenterT;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.PasswordEmptyBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.EncryptUtils;

import io.reactivex.disposables.Disposable;

public class ChangeLoginPasswordPresenter extends BasePresenterT<ChangeLoginPasswordContract.View> implements ChangeLoginPasswordContract.Presenter {

    ChangeLoginPasswordPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void checkPasswordEmpty(String type) {
        DataManager.getInstance().getPasswordEmpty(type)
                .subscribe(new RemoteDataObserver<PasswordEmptyBean>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PasswordEmptyBean passwordEmptyBean) {
                        handlePasswordEmpty(passwordEmptyBean);
                    }

                    void handlePasswordEmpty(PasswordEmptyBean passwordEmptyBean) {
                        view.setPasswordEmpty(passwordEmptyBean.isPasswordEmpty());
                    }
                });
    }

    @Override
    public void setPassword(String password) {
        // Only the encrypted result is sent. On success, the view's onSetPasswordSuccess receives
        // the message from the response bean.
        String encrypted_password = EncryptUtils.encryptMD5ToString(password);
        DataManager.getInstance().setPassword(encrypted_password)
                .subscribe(new RemoteDataObserver<BaseBean>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleSetPasswordResult(baseBean);
                    }

                    void handleSetPasswordResult(BaseBean baseBean) {
                        view.onSetPasswordSuccess(baseBean.getMessage());
                    }
                });
    }

    @Override
    public void updatePassword(String newPassword, String oldPassword, String confirmNewPassword) {
        // Each of the three values is encrypted separately and passed to DataManager in the same
        // new, old, confirm order in which it arrived.
        String encrypted_newPassword = EncryptUtils.encryptMD5ToString(newPassword);
        String encrypted_oldPassword = EncryptUtils.encryptMD5ToString(oldPassword);
        String encrypted_confirmNewPassword = EncryptUtils.encryptMD5ToString(confirmNewPassword);
        DataManager.getInstance().updatePassword(encrypted_newPassword,
                encrypted_oldPassword,
                encrypted_confirmNewPassword)
                .subscribe(new RemoteDataObserver<BaseBean>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        handleSetPasswordResult(baseBean);
                    }

                    // This helper shares its name with the one in setPassword but reports through
                    // onUpdatePasswordSuccess, so the change form's success path ends in the
                    // activity's update callback.
                    void handleSetPasswordResult(BaseBean baseBean) {
                        view.onUpdatePasswordSuccess(baseBean.getMessage());
                    }
                });
    }

}

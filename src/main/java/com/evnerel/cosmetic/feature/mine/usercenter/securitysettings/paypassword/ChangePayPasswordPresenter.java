/*
 * Turns the screen's requests into DataManager calls and routes each result back to the view.
 * Every call subscribes a RemoteDataObserver built with the view and hands its Disposable to
 * addDisposable from BasePresenterT. Passwords are passed through EncryptUtils.encryptMD5ToString
 * first, so the raw input strings are never given to DataManager.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.securitysettings.paypassword;

import com.evnerel.base.BasePresenterT;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.PasswordEmptyBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.EncryptUtils;

import io.reactivex.disposables.Disposable;

public class ChangePayPasswordPresenter extends BasePresenterT<ChangePayPasswordContract.View> implements ChangePayPasswordContract.Presenter {
    ChangePayPasswordPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadPasswordEmptyState(String password_type) {
        // The server's isPasswordEmpty flag decides whether the screen shows set mode or change
        // mode.
        DataManager.getInstance().checkPasswordEmpty(password_type).subscribe(new RemoteDataObserver<PasswordEmptyBean>(view) {
            @Override
            public void onNext(PasswordEmptyBean data) {
                ChangePayPasswordPresenter.this.view.showPasswordMode(data.isPasswordEmpty());
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering each subscription with the base presenter ties it to the LifeCycle
                // passed into the constructor.
                addDisposable(d);
            }
        });
    }

    @Override
    public void changePayPassword(String newPassword, String oldPassword, String confirmNewPassword) {
        // Each of the three fields is transformed on its own, and the order new, old, confirm is
        // kept for the DataManager call.
        String newPwd = EncryptUtils.encryptMD5ToString(newPassword);
        String oldPwd = EncryptUtils.encryptMD5ToString(oldPassword);
        String confirm = EncryptUtils.encryptMD5ToString(confirmNewPassword);
        DataManager.getInstance().changePayPassword(newPwd, oldPwd, confirm).subscribe(new RemoteDataObserver<BaseBean>(view) {
            @Override
            public void onNext(BaseBean data) {
                ChangePayPasswordPresenter.this.view.onPasswordUpdated(data.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void setPayPassword(String password) {
        String encpyPwd = EncryptUtils.encryptMD5ToString(password);
        DataManager.getInstance().setPayPassword(encpyPwd)
            .subscribe(new RemoteDataObserver<BaseBean>(view) {
                @Override
                public void onNext(BaseBean data) {
                    // Only the success path reaches the view here, carrying the server's message
                    // text.
                    ChangePayPasswordPresenter.this.view.onPayPasswordSet(data.getMessage());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }
            });
    }
}

/*
 * Sends the pay password screen's requests through DataManager and routes each reply to one view
 * callback. Every RemoteDataObserver registers its Disposable with addDisposable, casts the
 * emitted object to PasswordEmptyBean or BaseBean and passes the relevant field to the view.
 * Passwords are converted with EncryptUtils.encryptMD5ToString before each request.
 */
package com.evnerel.cosmetic.feature.account.password.modify;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.PasswordEmptyBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.EncryptUtils;

import io.reactivex.disposables.Disposable;

public class ModifyPayPasswordPresenter extends BasePresenter<ModifyPayPasswordContract.View> implements ModifyPayPasswordContract.Presenter {

    /**
     * Receives the activity itself as the LifeCycle.
     */
    ModifyPayPasswordPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadPayPasswordState() {
        // The "pay" argument selects the pay password state from the same call the login presenter
        // uses with "login".
        DataManager.getInstance().getPasswordEmptyStatus("pay")
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        // Assumes the stream emits a PasswordEmptyBean; any other object throws
                        // ClassCastException.
                        handlePasswordEmpty((PasswordEmptyBean) responseBody);
                    }

                    public void handlePasswordEmpty(PasswordEmptyBean responseBody) {
                        view.showPasswordEmptyState(responseBody.isPasswordEmpty());
                    }

                });
    }

    @Override
    public void setPayPassword(String newPassword) {
        // The converted new password goes to DataManager.setPayPassword, and the reply's message
        // reaches onPayPasswordSet.
        String encryptPassword = EncryptUtils.encryptMD5ToString(newPassword);
        DataManager.getInstance().setPayPassword(encryptPassword)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        handleResponse((BaseBean)responseBody);
                    }

                    public void handleResponse(BaseBean responseBody) {
                        view.onPayPasswordSet(responseBody.getMessage());
                    }

                });
    }

    @Override
    public void updatePayPassword(String newPassword, String oldPassword, String confirmNewPassword) {
        // The three values are converted separately and passed to updatePassword as new, old,
        // confirm. The reply's message reaches onPayPasswordUpdated.
        String encryptNewPassword = EncryptUtils.encryptMD5ToString(newPassword);
        String encryptOldPassword = EncryptUtils.encryptMD5ToString(oldPassword);
        String encryptConfirmNewPassword = EncryptUtils.encryptMD5ToString(confirmNewPassword);
        DataManager.getInstance().updatePassword(encryptNewPassword, encryptOldPassword, encryptConfirmNewPassword)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
        
                    @Override
                    public void onNext(Object responseBody) {
                        handleResponse((BaseBean)responseBody);
                    }
        
                    public void handleResponse(BaseBean responseBody) {
                        view.onPayPasswordUpdated(responseBody.getMessage());
                    }
        
                });
    }
}

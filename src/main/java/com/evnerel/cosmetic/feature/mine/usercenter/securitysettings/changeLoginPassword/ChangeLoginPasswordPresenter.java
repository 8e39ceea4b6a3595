/*
 * Turns the activity's requests into DataManager calls and reports replies back through the view.
 * Each method subscribes a RemoteDataObserver built with mView, passes the subscription to the
 * inherited addDisposable in onSubscribe, and forwards only onNext results to the view. Passwords
 * arrive as plain text and go through EncryptUtils.encryptMD5ToString first, so DataManager
 * receives only the encoded strings.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.securitySettings.changeLoginPassword;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.PasswordEmptyBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.EncryptUtils;

import io.reactivex.disposables.Disposable;

public class ChangeLoginPasswordPresenter extends BasePresenter<ChangeLoginPasswordContract.View> implements ChangeLoginPasswordContract.Presenter {

    ChangeLoginPasswordPresenter(ChangeLoginPasswordContract.View view) {
        super(view);
    }

    @Override
    public void checkPasswordEmpty(String type) {
        // The view's passWordEmpty callback is what builds the activity's input form, so that form
        // appears only after this reply reaches onNext.
        DataManager.getInstance().checkPasswordEmpty(type).subscribe(new RemoteDataObserver<PasswordEmptyBean>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(PasswordEmptyBean passwordEmptyBean) {
                mView.passWordEmpty(passwordEmptyBean.isPasswordEmpty());
            }
        });
    }

    @Override
    public void updatePassword(String newPassword, String oldPassword, String confirmNewPassword) {
        // All three entries are encoded separately; the confirmation is sent alongside the other
        // two rather than compared here, and equal inputs still give equal encoded strings.
        String newPw = EncryptUtils.encryptMD5ToString(newPassword);
        String oldPw = EncryptUtils.encryptMD5ToString(oldPassword);
        String confirmNewPw = EncryptUtils.encryptMD5ToString(confirmNewPassword);
        DataManager.getInstance().updateLoginPassWord(newPw,oldPw,confirmNewPw).subscribe(new RemoteDataObserver<BaseBean>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // The activity shows the server's message, not a local string, before leaving.
                mView.updatePasswordSuccess(baseBean.getMessage());
            }
        });
    }

    @Override
    public void setLoginPassword(String password) {
        // Only the one password is encoded, because the activity has already required both entries
        // to match.
        String pw = EncryptUtils.encryptMD5ToString(password);
        DataManager.getInstance().setLoginPassword(pw).subscribe(new RemoteDataObserver<BaseBean>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                mView.setPasswordSuccess(baseBean.getMessage());
            }
        });
    }
}

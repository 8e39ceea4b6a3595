package com.evnerel.cosmetic.feature.password;

import android.support.annotation.NonNull;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.EncryptUtils;

import io.reactivex.disposables.Disposable;

/**
 * Both operations MD5-hash the password with EncryptUtils before it leaves the device.
 * setLoginPassword sends the hash and reports success at once. resetLoginPassword keeps the mobile
 * and hash in fields, resets on the server, and on success chains into a password login with those
 * same values. That login stores the token and user info before telling the view, so each path
 * ends in onSetPasswordSuccess.
 */
public class SetPasswordPresenter extends BasePresenter<SetPasswordContract.View> implements SetPasswordContract.Presenter {

    private DataManager mDataManager;

    /**
     * Hold the mobile and hashed password from the latest reset call until login() uses them; each
     * reset overwrites them.
     */
    private String tmpMobile;
    private String tmpPassword;

    SetPasswordPresenter(SetPasswordContract.View view) {
        super(view);

        mDataManager = DataManager.getInstance();
    }

    @Override
    public void setLoginPassword(@NonNull String password) {
        String encryptPassword = EncryptUtils.encryptMD5ToString(password);

        mDataManager.setLoginPassword(encryptPassword).subscribe(new RemoteDataObserver<BaseBean>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                mView.onSetPasswordSuccess();
            }
        });
    }

    @Override
    public void resetLoginPassword(@NonNull String mobile, @NonNull String password, @NonNull String verifyCode) {
        String encryptPassword = EncryptUtils.encryptMD5ToString(password);

        // Saved before the request, because login() runs later from the reset callback and reads
        // these fields, not parameters.
        tmpMobile = mobile;
        tmpPassword = encryptPassword;

        mDataManager.resetLoginPassword(mobile, encryptPassword, verifyCode).subscribe(new RemoteDataObserver<BaseBean>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                login();
            }
        });
    }

    private void login() {
        // Logs in with the hash, not the raw password, matching what was just sent to the reset
        // endpoint.
        mDataManager.passwordLogin(tmpMobile, tmpPassword).subscribe(new RemoteDataObserver<LoginResult>(mView) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(LoginResult loginResult) {
                // The token is saved under "token" and the user info set before the view is
                // notified, so the session is in place when onSetPasswordSuccess runs.
                mDataManager.saveToSP("token", loginResult.getToken());
                CurUserInfo.getInstance().setUserInfo(loginResult.getUserInfo());

                mView.onSetPasswordSuccess();
            }
        });
    }
}

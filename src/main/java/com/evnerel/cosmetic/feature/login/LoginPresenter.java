/*
 * Performs code or password login through DataManager. On success it stores the token, sets the
 * current user and then notifies the view.
 */
package com.evnerel.cosmetic.feature.login;

import com.evnerel.cosmetic.base.BasePresenter;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.EncryptUtils;

import io.reactivex.disposables.Disposable;

/**
 * 登录
 */
public class LoginPresenter extends BasePresenter<LoginContract.View>
		implements LoginContract.Presenter {

	private DataManager mDataManager;

	public LoginPresenter(LoginContract.View view) {
		super(view);
		mDataManager = DataManager.getInstance();
	}

	@Override
	public void verifyCodeLogin(String phone, String verifyCode) {
		// Neither observer in this presenter overrides onError, so failures get only
		// RemoteDataObserver's own handling.
		mDataManager.verifyCodeLogin(phone, verifyCode)
				.subscribe(new RemoteDataObserver<LoginResult>(mView) {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(LoginResult loginResult) {
						// The token (under the key "token") and the user info are stored before
						// onLoginSuccess fires, so both are in place when the view reacts.
						mDataManager.saveToSP("token", loginResult.getToken());
						CurUserInfo.getInstance().setUserInfo(loginResult.getUserInfo());
						mView.onLoginSuccess(loginResult.isPasswordEmpty());
					}
				});
	}

	@Override
	public void passwordLogin(String phone, String password) {
		// The password is sent as the MD5 string from EncryptUtils, not as typed.
		String md5Password = EncryptUtils.encryptMD5ToString(password);
		mDataManager.passwordLogin(phone, md5Password).subscribe(new RemoteDataObserver<LoginResult>(mView) {
			@Override
			public void onSubscribe(Disposable d) {
				addDisposable(d);
			}

			@Override
			public void onNext(LoginResult loginResult) {
				// Same success steps as verifyCodeLogin.
				mDataManager.saveToSP("token", loginResult.getToken());
				CurUserInfo.getInstance().setUserInfo(loginResult.getUserInfo());
				mView.onLoginSuccess(loginResult.isPasswordEmpty());
			}
		});
	}
}

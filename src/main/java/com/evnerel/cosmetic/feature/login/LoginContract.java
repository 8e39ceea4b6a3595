/*
 * Contract linking the login screens to their presenter: the presenter offers code and password
 * login, and the view hears of success, with a password-empty flag, or of failure.
 */
package com.evnerel.cosmetic.feature.login;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;

/**
 * 登录契约类
 */
public interface LoginContract {

	interface View extends IBaseView {
		void onLoginSuccess(boolean passwordEmpty);

		void onLoginFailed();
	}

	interface Presenter extends IBasePresenter<View> {
		/**
		 * 验证码登录
		 */
		void verifyCodeLogin(String phone, String verifyCode);

		/**
		 * 密码登录
		 */
		void passwordLogin(String phone, String password);
	}
}

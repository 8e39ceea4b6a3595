/*
 * Pairs a login view, which is told of success with a password-empty flag or of failure with a
 * code-error flag, with a presenter offering code-based and password-based login.
 */
package com.evnerel.cosmetic.feature.account.login;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface LoginContract {
    interface View extends IBaseView {
        void onLoginSuccess(boolean isPasswordEmpty);
        void onLoginError(boolean isCodeError);
    }

    interface Presenter extends IBasePresenter<LoginContract.View> {
        void loginByCode(String phone, String code);
        void loginByPassword(String phone, String password);
    }
}

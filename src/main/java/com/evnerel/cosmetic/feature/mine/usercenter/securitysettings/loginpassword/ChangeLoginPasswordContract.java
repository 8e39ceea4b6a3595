/*
 * Defines the two-way contract between the login-password screen and its presenter. The presenter
 * reports whether a password exists and the outcome of set or change requests, and the view
 * forwards validated input back.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.securitysettings.loginpassword;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface ChangeLoginPasswordContract {

    interface View extends IBaseView {

        void setPasswordEmpty(boolean passwordEmpty);

        void onUpdatePasswordSuccess(String message);

        void onSetPasswordSuccess(String message);
    }

    interface Presenter extends IBasePresenter<View> {

        void setPassword(String password);

        void checkPasswordEmpty(String type);

        void updatePassword(String newPassword, String oldPassword, String confirmNewPassword);
    }
}

/*
 * Pairs the login password screen's view callbacks with the presenter requests that trigger them.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.securitySettings.changeLoginPassword;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;

public interface ChangeLoginPasswordContract {

    interface View extends IBaseView{

        /**
         * Receives the server's answer; true selects the first-time set form.
         */
        void passWordEmpty(boolean passWordEmpty);

        void updatePasswordSuccess(String message);

        void setPasswordSuccess(String message);
    }

    /**
     * On success, each request ends in the matching view callback.
     */
    interface Presenter extends IBasePresenter<View>{

        void checkPasswordEmpty(String type);

        void updatePassword(String newPassword, String oldPassword, String confirmNewPassword);

        void setLoginPassword(String password);
    }
}

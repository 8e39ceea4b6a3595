/*
 * Declares both sides of the login password screen: the view receives the password state and the
 * set or change results, and the presenter loads that state and sends the requests.
 */
package com.evnerel.cosmetic.feature.account.password.modify;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface ModifyLoginPasswordContract {

    interface View extends IBaseView {
        void showPasswordEmptyState(boolean passwordEmpty);
        void onPasswordUpdated(String message);
        void onPasswordSet(String message);
    }

    interface Presenter extends IBasePresenter<View> {
        void updateLoginPassword(String newPassword, String oldPassword, String confirmNewPassword);
        void loadLoginPasswordState();
        void setLoginPassword(String newPassword);
    }
}

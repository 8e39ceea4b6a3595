/*
 * Pairs the pay-password screen with its presenter: the presenter reports the empty or set mode
 * and the outcome of a set or change back through View.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.securitysettings.paypassword;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface ChangePayPasswordContract {

    interface View extends IBaseView {
        void showPasswordMode(boolean empty);
        void onPasswordUpdated(String message);

        void onPayPasswordSet(String message);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadPasswordEmptyState(String password_type);

        void changePayPassword(String newPassword, String oldPassword, String confirmNewPassword);

        void setPayPassword(String password);
    }
}

/*
 * Pairs the payment password screen's view callbacks with the presenter requests behind them.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.securitySettings.changePayPassword;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;

public interface ChangePayPasswordContract {

    interface View extends IBaseView{

        /**
         * Receives the server's answer; true selects the first-time set form.
         */
        void passwordEmpty(boolean passwordEmpty);

        void updatePasswordSuccess(String message);

        void setPasswordSuccess(String message);
    }

    interface Presenter extends IBasePresenter<View>{

        /**
         * Takes the type string that is passed on to DataManager; the activity sends "pay".
         */
        void checkPayPasswordEmpty(String type);

        void updatePassword(String newPassword, String oldPassword, String confirmNewPassword);

        void setPayPassword(String password);
    }
}

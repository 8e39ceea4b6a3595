/*
 * Declares the bound-new-phone view and presenter. The presenter requests SMS codes and binds a
 * number directly or with a login code. The view receives countdown ticks, the returned code, and
 * bind or login success.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.boundnewphone;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface BoundNewPhoneContract {
    interface View extends IBaseView {
        void showCountDown(int countDown);

        void onCountDownFinished();

        void showVerifyCode(String verifyCode);

        void onBindSuccess(String message);

        void onLoginSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void sendVerifyCode(String phone);

        void bindPhone(String phone, String verifyCode);

        void bindWithLoginCode(String loginCode, String phone, String verifyCode);
    }
}

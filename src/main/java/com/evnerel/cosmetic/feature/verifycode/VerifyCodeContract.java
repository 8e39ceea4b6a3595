/*
 * Pairs the countdown and verification callbacks with the presenter's code request and code check.
 */
package com.evnerel.cosmetic.feature.verifycode;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface VerifyCodeContract {
    interface View extends IBaseView {
        void showCountdown(int countdown);

        void onCountdownEnd();

        void onCodeVerified();
    }

    interface Presenter extends IBasePresenter<View> {
        void verifyCode(String phoneNumber, String inputCode);

        void requestCode(String phoneNumber);
    }
}

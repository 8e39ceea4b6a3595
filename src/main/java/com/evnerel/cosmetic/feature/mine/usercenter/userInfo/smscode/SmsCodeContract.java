/*
 * Pairs the two presenter calls the SMS-code screen makes, requesting and submitting a code, with
 * the view callbacks for countdown ticks, code display, countdown end and successful verification.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.smscode;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface SmsCodeContract {
    interface Presenter extends IBasePresenter<View> {
        void requestCode(String mobile);

        void submitCode(String mobile, String code);
    }

    interface View extends IBaseView {
        void onCountDownTick(int leftSecond);

        void showCode(String code);

        void onCountDownFinished();

        void onVerifySuccess();
    }
}

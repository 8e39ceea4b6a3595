/*
 * Defines the view callbacks and presenter requests for binding a bank card. The presenter sends
 * an SMS code, verifies it before binding, and reports back through onVerifyCodeResult and
 * onBindResult.
 */
package com.evnerel.cosmetic.feature.auth.card;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface AuthBankCardContract {
    interface View extends IBaseView {
        void onVerifyCodeResult(String captcha, boolean success);

        void onBindResult(boolean success);
    }

    interface Presenter extends IBasePresenter<View> {
        void verifyAndBind(String cardId, String mobile, String captcha);

        void sendVerifyCode(String mobile);
    }
}

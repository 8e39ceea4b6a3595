/*
 * Defines the MVP contract for bank-card binding. The view receives the captcha result and the
 * final binding outcome. The presenter offers sending a captcha and submitting the card.
 */
package com.evnerel.cosmetic.feature.mine.auth.card;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;

public interface AuthBankCardContract {

    interface View extends IBaseView {
        /**
         * 获取验证码
         */
        void getCaptcha(String captcha);

        /**
         * 绑定银行结果
         */
        void submitResult(boolean result);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 发送验证码
         */
        void sendCaptcha(String phone);

        /**
         * 提交
         */
        void submit(String bankAccount, String phone, String authCode);
    }

}

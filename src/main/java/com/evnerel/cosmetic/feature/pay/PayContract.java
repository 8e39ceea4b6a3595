/*
 * Splits payment into a view that shows payment states and launches WeChat requests, and a
 * presenter with one entry point per channel: Alipay, WeChat and credit. PayActivity implements
 * the view and PayPresenter implements the presenter.
 */
package com.evnerel.cosmetic.feature.pay;

import android.app.Activity;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.entity.WeChatPayResp;

public interface PayContract {

    /**
     * The presenter calls these to move the screen between the paying, success and failed states.
     */
    interface View extends IBaseView {

        /**
         * 加载支付状态为 "支付中..."
         */
        void showPaying();

        /**
         * 支付成功
         */
        void showSuccess();

        /**
         * 支付失败
         */
        void showFailed();

        /**
         * 发起微信支付
         */
        void launchWeChatPay(WeChatPayResp weChatPayResp);

    }

    /**
     * Each method starts one payment through its channel and reports the outcome through the View.
     */
    interface Presenter extends IBasePresenter<View> {

        /**
         * 通过支付宝支付
         */
        void payByAlipay(Activity activity, PayParameter payParameter);

        /**
         * 通过微信支付
         */
        void payByWeChat(PayParameter payParameter);

        /**
         * 通过信用支付
         */
        void payByCredit(PayParameter payParameter);
    }

}

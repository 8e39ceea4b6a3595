/*
 * Presenter for the SMS-code screen that sends code requests and code checks through DataManager
 * and passes the results back to the view. It attaches its view to the shared countdown on
 * creation and detaches it in destroy. The countdown's running flag blocks repeat code requests
 * for 60 seconds. Each network subscription is added with addDisposable, tying it to the
 * presenter's lifecycle.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.smscode;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.VerifyCode;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class SmsCodePresenter extends BasePresenter<SmsCodeContract.View> implements SmsCodeContract.Presenter {
    private SmsCodeCountDownUtils countDownUtils = SmsCodeCountDownUtils.getInstance();

    SmsCodePresenter(LifeCycle cycle) {
        super(cycle);

        // Points the shared countdown at this presenter's view, replacing any view left there by
        // an earlier screen.
        countDownUtils.setView(view);
    }

    @Override
    public void requestCode(String mobile) {
        // While a countdown runs, no request is sent and the countdown is not restarted.
        if (countDownUtils.isCounting()) return;

        DataManager.getInstance()
                .getVerifyCode(mobile, 5)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        showVerifyCode((VerifyCode) o);
                    }

                    public void showVerifyCode(VerifyCode verifyCode) {
                        // Puts the code from the response into the view's code text.
                        view.showCode(verifyCode.getVerifyCode());
                    }
                });
        // Started right after subscribing rather than inside onNext, so the resend lock applies
        // whatever the response is.
        countDownUtils.startCountDown();
    }

    @Override
    public void submitCode(String mobile, String code) {
        DataManager.getInstance()
                .checkCaptcha(mobile, code)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        onVerifySubmitted((BaseBean) o);
                    }

                    public void onVerifySubmitted(BaseBean baseBean) {
                        // Any response that reaches onNext counts as success; the BaseBean
                        // contents are not checked here.
                        view.onVerifySuccess();
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();

        // Detaches the view so later ticks skip this screen; the timer itself keeps running to
        // completion.
        countDownUtils.unregister();
    }
}

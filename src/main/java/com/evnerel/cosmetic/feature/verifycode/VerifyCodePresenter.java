/*
 * Sends and checks verification codes for modes 1 to 3 through DataManager. It shares the
 * VerifyCodeCountDownUtils singleton. The constructor attaches the view with its mode, requestCode
 * sends a code and starts that mode's countdown, and destroy unregisters. verifyCode calls
 * checkCaptcha and reports only success, through onCodeVerified.
 */
package com.evnerel.cosmetic.feature.verifycode;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.VerifyCode;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.VerifyCodeCountDownUtils;

import io.reactivex.disposables.Disposable;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.View> implements VerifyCodeContract.Presenter {
    /**
     * A singleton shared by every instance, so a countdown can still be running when a new
     * presenter is created; the isCounting checks rely on this.
     */
    private VerifyCodeCountDownUtils countDownUtils = VerifyCodeCountDownUtils.getInstance();
    private int mMode;

    VerifyCodePresenter(LifeCycle lifeCycle, int mode) {
        super(lifeCycle);
        mMode = mode;
        countDownUtils.attachView(view, mode);
    }

    @Override
    public void requestCode(String phoneNumber) {
        // Mode 1 always sends and restarts. Modes 2 and 3 do nothing while their countdown runs.
        // Other modes do nothing.
        switch (mMode) {
            case 1:
                sendCode(phoneNumber);
                countDownUtils.startCountDownType1();
                break;
            case 2:
                if (countDownUtils.isCountingType2()) return;
                sendCode(phoneNumber);
                countDownUtils.startCountDownType2();
                break;
            case 3:
                if (countDownUtils.isCountingType3()) return;
                sendCode(phoneNumber);
                countDownUtils.startCountDownType3();
                break;
        }
    }

    @Override
    public void verifyCode(String phoneNumber, String inputCode) {
        // Failures go only to RemoteDataObserver, and the view hears about success only.
        DataManager.getInstance().checkCaptcha(phoneNumber, inputCode).subscribe(new RemoteDataObserver(view) {

            @Override
            public void onNext(Object o) {
                onVerified((BaseBean) o);
            }

            public void onVerified(BaseBean baseBean) {
                VerifyCodePresenter.this.view.onCodeVerified();
            }

            @Override
            public void onSubscribe(Disposable d) {
                VerifyCodePresenter.this.addDisposable(d);
            }

        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the shared countdown's hold on this presenter's view.
        countDownUtils.unregister();
    }

    /**
     * 获取验证码
     */
    private void sendCode(String phoneNumber) {
        // Maps the mode to the server type: 1→2, 2→3, anything else→4.
        int type = 2;
        if (mMode == 1) {
            type = 2;
        } else if (mMode == 2) {
            type = 3;
        } else {
            type = 4;
        }

        // The countdown is started right after this call without waiting for the response, so it
        // runs even if sending fails.
        DataManager.getInstance().getVerifyCode(phoneNumber, type).subscribe(new RemoteDataObserver(view) {

            @Override
            public void onNext(Object o) {
                onCodeSent((VerifyCode) o);
            }

            // The response is ignored.
            public void onCodeSent(VerifyCode verifyCodeData) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                VerifyCodePresenter.this.addDisposable(d);
            }
        });
    }
}

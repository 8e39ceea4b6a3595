/*
 * Runs each payment channel and reports the outcome to PayContract.View. For Alipay and WeChat it
 * first shows the paying state and then asks the server through DataManager for payment data.
 * WeChat data goes back to the view to launch the SDK. Alipay data goes to a worker thread that
 * runs PayTask.payV2 and posts the result map to PayHandler, which turns its status into
 * showSuccess or showFailed. Credit payment calls the balance endpoint directly and reports
 * success on any response; every subscription is passed to addDisposable.
 */
package com.evnerel.cosmetic.feature.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AliPayResp;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.entity.WeChatPayResp;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayPresenter extends BasePresenter<PayContract.View> implements PayContract.Presenter {

    /**
     * Shared singleton used for all three requests.
     */
    private DataManager dataManager = DataManager.getInstance();
    private PayHandler payHandler;

    PayPresenter(LifeCycle lifeCycle, PayContract.View view) {
        super(lifeCycle);
        // The no-argument Handler binds to the constructing thread's Looper; PayActivity builds
        // this presenter in a main-thread subscriber, so Alipay results are handled on the main
        // thread.
        payHandler = new PayHandler(view);
    }

    @Override
    public void payByAlipay(final Activity activity, PayParameter payParameter) {
        // The paying state is shown before the server round trip.
        view.showPaying();
        dataManager.payByAlipay(
                payParameter.getTradeNo(),
                payParameter.getTradeDesc(),
                payParameter.getPayType(),
                payParameter.isUseRedPackage()).subscribe(new RemoteDataObserver<AliPayResp>(view) {
            @Override
            public void onNext(AliPayResp aliPayResp) {
                handleAliPayResp(aliPayResp);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to BasePresenter.
                addDisposable(d);
            }

            public void handleAliPayResp(AliPayResp aliPayResp) {
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread instead of
                // the main thread.
                Runnable payRunnable = new PayRunnable(activity, payHandler, aliPayResp.getResData());
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed server request is shown as a failed payment.
                view.showFailed();
            }
        });
    }

    @Override
    public void payByWeChat(PayParameter payParameter) {
        view.showPaying();
        dataManager.payByWeChat(
                payParameter.getTradeNo(),
                payParameter.getTradeDesc(),
                payParameter.getPayType(),
                payParameter.isUseRedPackage()).subscribe(new RemoteDataObserver<WeChatPayResp>(view) {
            @Override
            public void onNext(WeChatPayResp weChatPayResp) {
                handleWeChatPayResp(weChatPayResp);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void handleWeChatPayResp(WeChatPayResp weChatPayResp) {
                // The final outcome does not return here; PayActivity receives it as
                // WxPayResultEvent.
                view.launchWeChatPay(weChatPayResp);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showFailed();
            }
        });
    }

    @Override
    public void payByCredit(PayParameter payParameter) {
        // Unlike the other channels, credit payment shows no paying state first; the pay password
        // is sent with the request.
        dataManager.payByBalance(view.getContext(), payParameter.getTradeNo(), payParameter.getPayPassword(), payParameter.isUseRedPackage())
                .subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        handlePayResult(baseBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    // The response body is not inspected, so any successful response counts as
                    // paid.
                    public void handlePayResult(BaseBean baseBean) {
                        view.showSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showFailed();
                        // Error code 4041 also opens the login screen. The cast requires the
                        // view's context to be an Activity.
                        if (e instanceof ApiException && ((ApiException) e).getErrorCode() == 4041) {
                            Skip.startLogin((Activity) view.getContext());
                        }
                    }
                });
    }

    /**
     * Static, with only a weak reference to the view, so a pending message does not keep the view
     * alive.
     */
    private static class PayHandler extends Handler {

        private WeakReference<PayContract.View> mViewRef;

        PayHandler(PayContract.View view) {
            mViewRef = new WeakReference<>(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, the code PayRunnable sends, is handled.
            if (msg.what != 1) {
                return;
            }
            // msg.obj is the Map that payV2 returned.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 只有 "9000" 视为支付成功，其余状态均按失败处理
            String resultStatus = payResult.getResultStatus();
            // If the view has already been collected, the result is dropped.
            if(mViewRef.get() == null) return;
            // The 6001, 6002 and fallback branches all call showFailed.
            if (TextUtils.equals(resultStatus, "9000")) {
                mViewRef.get().showSuccess();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                mViewRef.get().showFailed();
            } else if (TextUtils.equals(resultStatus, "6002")) {
                mViewRef.get().showFailed();
            } else {
                // 其它错误
                mViewRef.get().showFailed();
            }
        }
    }

    /**
     * Holds the activity weakly so the background thread does not keep it alive while the Alipay
     * flow runs.
     */
    private static class PayRunnable implements Runnable {

        private WeakReference<Activity> activityRef;
        private PayHandler payHandler;
        private String resData;

        PayRunnable(Activity activity,@NonNull PayHandler payHandler,String resData) {
            this.resData = resData;
            this.payHandler = payHandler;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // If the activity is gone before the thread starts, nothing is posted and the view
            // stays in the paying state.
            if(activityRef.get() == null) return;
            PayTask alipay = new PayTask(activityRef.get());
            Map<String, String> result = alipay.payV2(resData, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            // The message goes to the handler's thread, where handleMessage updates the view.
            payHandler.sendMessage(msg);
        }
    }
}

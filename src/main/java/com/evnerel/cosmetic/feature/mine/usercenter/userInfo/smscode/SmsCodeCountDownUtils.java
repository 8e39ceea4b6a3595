/*
 * Provides a process-wide 60-second resend countdown, shared by every SMS-code screen through one
 * lazily created singleton. startCountDown runs a one-second Flowable and forwards its ticks and
 * completion on the main thread to whichever view was set last. A reopened screen therefore picks
 * up the remaining seconds. unregister detaches the view without stopping the timer.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.smscode;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SmsCodeCountDownUtils {
    private SmsCodeContract.View view;
    /**
     * True from startCountDown until the timer completes; a second start during that time is
     * ignored.
     */
    private boolean counting = false;

    private SmsCodeCountDownUtils() {
    }

    public static SmsCodeCountDownUtils getInstance() {
        return Holder.instance;
    }

    public void setView(SmsCodeContract.View view) {
        this.view = view;
    }

    public void unregister() {
        view = null;
    }

    public boolean isCounting() {
        return counting;
    }

    void startCountDown() {
        if (counting) {
            return;
        }

        counting = true;
        // Emits 0 through 59, the first at once and then one per second, so the view sees 60, 59 …
        // 1 and then completion about 59 seconds after the start.
        Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        // Callbacks are skipped while no view is attached, but the timer keeps
                        // running.
                        if (view != null) {
                            view.onCountDownTick((int) (60 - tick));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onCountDownFinished();
                        }

                        counting = false;
                    }
                }).subscribe();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class Holder {
        private static final SmsCodeCountDownUtils instance = new SmsCodeCountDownUtils();
    }
}

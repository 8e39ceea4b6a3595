/*
 * Process-wide singleton that keeps three independent 60-second countdowns (types 1 to 3), so a
 * countdown survives its screen being recreated. attachView sets the current view and type, and
 * immediately shows the seconds left if that type is still counting. Ticks and end events reach
 * the view only when its type matches, and unregister drops the view while the timers keep
 * running. A type-1 start restarts its timer, while type-2 and type-3 starts are ignored while
 * that type is already counting.
 */
package com.evnerel.cosmetic.utils;

import com.evnerel.cosmetic.feature.verifycode.VerifyCodeContract;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class VerifyCodeCountDownUtils {

    /**
     * Null after unregister; every use checks for null first.
     */
    private VerifyCodeContract.View view;
    private Disposable timer;
    /**
     * Updated on every tick even with no view attached, so attachView can resume the display.
     */
    private int secondsLeftType1;
    private int secondsLeftType2;
    private int secondsLeftType3;
    private boolean countingType1 = false;
    private boolean countingType2 = false;
    private boolean countingType3 = false;
    private int countDownType;

    private VerifyCodeCountDownUtils() {

    }

    /**
     * Holder class: INSTANCE is created on the first call to getInstance, and the JVM's class
     * initialization makes this thread-safe.
     */
    private static class Holder {
        private static final VerifyCodeCountDownUtils INSTANCE = new VerifyCodeCountDownUtils();
    }

    public static VerifyCodeCountDownUtils getInstance() {
        return Holder.INSTANCE;
    }

    public void attachView(VerifyCodeContract.View view, int countDownType) {
        this.view = view;
        this.countDownType = countDownType;
        // Shows the last tick value, e.g. after the tick with value 15 it shows 45.
        if (countingType1 && countDownType == 1) {
            this.view.showCountdown(secondsLeftType1);
        }
        if (countingType2 && countDownType == 2) {
            this.view.showCountdown(secondsLeftType2);
        }
        if (countingType3 && countDownType == 3) {
            this.view.showCountdown(secondsLeftType3);
        }
    }

    /**
     * Clears the view so the singleton does not keep a finished screen reachable.
     */
    public void unregister() {
        this.view = null;
    }

    public boolean isCountingType2() {
        return countingType2;
    }

    public boolean isCountingType3() {
        return countingType3;
    }

    public void startCountDownType1() {
        // Disposing the old timer skips its doOnComplete, so onCountdownEnd is not sent and
        // countingType1 stays true for the new run.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        countingType1 = true;
        timer = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        secondsLeftType1 = (int) (60 - aLong);
                        // The view only gets ticks and onCountdownEnd for its own type.
                        if (view != null && countDownType == 1) {
                            view.showCountdown((int) (60 - aLong));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (view != null && countDownType == 1) {
                            view.onCountdownEnd();
                        }
                        // Set after the view is notified, so a start triggered from onCountdownEnd
                        // still sees the countdown as running.
                        countingType1 = false;
                    }
                })
                .subscribe();
    }

    public void startCountDownType2() {
        // A second start while counting is ignored instead of resetting the time.
        if (countingType2) {
            return;
        }
        countingType2 = true;
        // The subscription is not stored, so nothing here can stop this timer before its 60 ticks
        // finish.
        Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        secondsLeftType2 = (int) (60 - aLong);
                        if (view != null && countDownType == 2) {
                            view.showCountdown((int) (60 - aLong));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (view != null && countDownType == 2) {
                            view.onCountdownEnd();
                        }
                        countingType2 = false;
                    }
                })
                .subscribe();
    }

    /**
     * Same as type 2, but with its own flag and seconds field, so types 2 and 3 can run at the
     * same time.
     */
    public void startCountDownType3() {
        if (countingType3) {
            return;
        }
        countingType3 = true;
        Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        secondsLeftType3 = (int) (60 - aLong);
                        if (view != null && countDownType == 3) {
                            view.showCountdown((int) (60 - aLong));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (view != null && countDownType == 3) {
                            view.onCountdownEnd();
                        }
                        // Clearing the flag lets the next startCountDownType3 call begin a new
                        // run.
                        countingType3 = false;
                    }
                })
                .subscribe();
    }

}

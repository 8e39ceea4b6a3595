/*
 * Runs a 60-second resend countdown and reports each tick and the end, on the main thread, to the
 * view most recently passed to setView. It is a lazily created singleton using a holder class, so
 * every caller shares its view and disposable. unregister clears the view and disposes the running
 * countdown.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.boundnewphone;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BoundPhoneCountDownUtil {
    private BoundNewPhoneContract.View view;

    private Disposable disposable;

    private BoundPhoneCountDownUtil() {
    }

    private static class Holder {
        private static final BoundPhoneCountDownUtil INSTANCE = new BoundPhoneCountDownUtil();
    }

    public static BoundPhoneCountDownUtil getInstance() {
        return Holder.INSTANCE;
    }

    public void setView(BoundNewPhoneContract.View view) {
        this.view = view;
    }

    public void unregister() {
        view = null;

        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void startCountDown() {
        // Emits 0 through 59 with the first value immediately and then one per second; observeOn
        // moves the view callbacks to the main thread.
        disposable = Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        notifyCountDown((Long) o);
                    }

                    public void notifyCountDown(Long time) {
                        if (view != null) {
                            // Tick t shows 60 - t: the first tick shows 60 and the last (t = 59)
                            // shows 1, after which completion calls onCountDownFinished.
                            view.showCountDown((int) (60L - time));
                        }

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        // While no view is set, ticks and completion are silently dropped.
                        if (view != null) {
                            view.onCountDownFinished();
                        }
                    }
                })
                .subscribe();
    }
}

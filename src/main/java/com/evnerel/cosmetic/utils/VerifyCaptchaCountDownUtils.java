/*
 * Locks a TextView and counts down 60 seconds on it, then restores its original text and makes it
 * clickable again. The subscription is disposed when the given lifecycle reaches DESTROY, which
 * stops the ticks and skips the restore.
 */
package com.evnerel.cosmetic.utils;

import android.widget.TextView;

import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Holds no state; each call creates its own timer, tied only to the given TextView and lifecycle.
 */
public class VerifyCaptchaCountDownUtils {

    public static void startCaptchaCountDown(LifeCycle lifeCycle, final TextView textView) {
        textView.setClickable(false);

        // Captured before the first tick, which fires at once and overwrites the text.
        final String originalText = textView.getText().toString();
        // Emits 0 through 59, the first with no delay and then one per second, so the label counts
        // 60 down to 1 before completing.
        final Disposable disposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        int second = (int) (60 - aLong);
                        textView.setText(second + "秒后重新获取");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        textView.setText(originalText);
                        textView.setClickable(true);
                    }
                })
                .subscribe();

        lifeCycle.addStateListener(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
    }

}

/*
 * Rx observer that passes each emitted item first to an optional CallBackTT and then to the
 * subclass's success, and on error notifies the callback before the parent's error handling.
 */
package com.evnerel.cosmetic.base;

import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.base.interfaces.CallBackTT;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public abstract class DefaultDataObserver<T> extends RemoteDataObserver<T> {
    CallBackTT<T, Throwable> callBackTT;

    /**
     * Progress display is off for this constructor.
     */
    protected DefaultDataObserver(IBaseView baseView) {
        super(baseView, false);
    }

    protected DefaultDataObserver(IBaseView baseView, boolean isShowProgress) {
        super(baseView, isShowProgress);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (callBackTT != null) callBackTT.success(t);
        success(t);
    }


    protected abstract void success(T t);

    @Override
    public void onError(Throwable throwable) {
        if (callBackTT != null) callBackTT.fail(throwable);
        super.onError(throwable);
    }
}

/*
 * RxJava observer base for remote calls: it can show a loading dialog as soon as it is built and
 * dismisses it on completion or error. Errors become a toast through RemoteError only while the
 * view is still reachable.
 */
package com.evnerel.cosmetic.data.remote;

import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class RemoteDataObserver<T> implements Observer<T> {

    /**
     * A weak reference, so a pending call does not keep the view from being garbage collected.
     */
    private WeakReference<IBaseView> viewRef;
    private boolean showLoading;

    protected RemoteDataObserver(IBaseView view) {
        this(view, false);
    }

    protected RemoteDataObserver(IBaseView view, boolean showLoading) {
        this.viewRef = new WeakReference<>(view);
        this.showLoading = showLoading;
        // The dialog opens at construction, before subscription, so it is visible even before the
        // request starts.
        if (this.showLoading && view.getContext() != null) {
            LoadingDialogUtils.showLoadingDialog(view.getContext());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        reportError(e);
        if (showLoading) {
            LoadingDialogUtils.dismissLoadingDialog();
        }
    }

    @Override
    public void onComplete() {
        if (showLoading) {
            LoadingDialogUtils.dismissLoadingDialog();
        }
    }

    private void reportError(Throwable e) {
        IBaseView view = viewRef.get();
        // If the view was already collected, the error is dropped silently and no toast is shown.
        if (view == null) return;
        RemoteError.showError(e);
    }
}

package com.evnerel.cosmetic.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base bound to its view from construction. destroy detaches the view and disposes every
 * Rx subscription added through addDisposable.
 */
public abstract class BasePresenter<T extends IBaseView> implements IBasePresenter<T> {

    private CompositeDisposable mDisposables = new CompositeDisposable();

    protected T mView;

    public BasePresenter(T view) {
        attachView(view);
    }

    @Override
    public void attachView(T view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public boolean isAttached() {
        return mView != null;
    }

    @Override
    public void destroy() {
        detachView();
        // Once disposed, a CompositeDisposable disposes anything added later right away.
        mDisposables.dispose();
    }

    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }
}

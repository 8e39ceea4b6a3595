/*
 * Presenter base that holds a view supplied at construction and a CompositeDisposable. Nothing
 * here ties it to a lifecycle, so the owner must call destroy, which disposes the subscriptions
 * and then drops the view.
 */
package com.evnerel.base;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragmentPresenter<T extends IBaseView> implements IBasePresenter<T> {
    protected T view;
    private CompositeDisposable disposables;

    public BaseFragmentPresenter(T view) {
        setView(view);
        disposables = new CompositeDisposable();
    }

    public void setView(T view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    @Override
    public void destroy() {
        disposables.dispose();
        clearView();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}

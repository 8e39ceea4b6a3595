/*
 * Presenter base that ties itself to a LifeCycle owner. It attaches the owner as its view once the
 * owner is created. On destroy it detaches and disposes every Rx subscription added through
 * addDisposable.
 */
package com.evnerel.cosmetic.base;

import com.evnerel.cosmetic.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.base.interfaces.Notify;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenterT<T extends IBaseView> implements IBasePresenter<T> {

    private CompositeDisposable mDisposables = new CompositeDisposable();

    protected T mView;

    public BasePresenterT(LifeCycle target) {
        // Before onCreate, the attach is queued at the front of the CREATE list, so the view is
        // set before the owner's own CREATE work such as initView. Otherwise the presenter
        // attaches at once. The owner must implement T for the unchecked cast to hold.
        if (target.getCurrentState() == ActivityState.UNINITIALIZED) {
            target.register(ActivityState.CREATE, new Notify() {
                @Override
                public void run() {
                    attachView((T) target);
                }
            }, true);
        } else {
            attachView((T) target);
        }
        target.register(ActivityState.DESTROY, new Notify() {
            @Override
            public void run() {
                destroy();
            }
        });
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

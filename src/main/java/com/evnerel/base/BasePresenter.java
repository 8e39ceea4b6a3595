/*
 * Presenter base that attaches to a LifeCycle owner and casts that owner to its view type T, so
 * the owner must implement T. If the owner has not reached CREATE, the view is set by a CREATE
 * listener placed ahead of all others; otherwise it is set at once. A DESTROY listener calls
 * destroy, which clears the view and disposes the collected subscriptions.
 */
package com.evnerel.base;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<T extends IBaseView> implements IBasePresenter<T> {
    public T view;
    private CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(LifeCycle lifeCycle) {
        if (lifeCycle.getState() == LifeCycleState.UNINITIALIZED) {
            lifeCycle.addStateListenerFlagged(LifeCycleState.CREATE, new Notify() {
                @Override
                public void run() {
                    setView((T) lifeCycle);
                }
            }, true);
        } else {
            setView((T) lifeCycle);
        }
        lifeCycle.addStateListener(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                BasePresenter.this.destroy();
            }
        });
    }

    public void setView(T view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    @Override
    public void destroy() {
        clearView();
        disposables.dispose();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}

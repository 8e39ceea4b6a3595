/*
 * Base presenter whose LifeCycle owner is also its view. The view is bound at once, or on CREATE
 * if the lifecycle is still UNINITIALIZED. On DESTROY it detaches the view and disposes every Rx
 * subscription registered through addDisposable.
 */
package com.evnerel.base;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenterT<T extends IBaseView> implements IBasePresenter<T> {

    protected T view;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 自动管理rxjava订阅器，销毁时释放view和订阅
     */
    public BasePresenterT(final LifeCycle lifeCycle) {
        //未初始化时等到CREATE再绑定view
        if (lifeCycle.getState() == LifeCycleState.UNINITIALIZED) {
            lifeCycle.addStateListenerFlagged(LifeCycleState.CREATE, new Notify() {
                @Override
                public void run() {
                    // The lifecycle owner itself is stored as the view, so it must implement T.
                    setView((T) lifeCycle);
                }
            }, true);
        } else {
            setView((T) lifeCycle);
        }

        lifeCycle.addStateListener(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    public void setView(T view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void destroy() {
        detachView();
        // A disposed CompositeDisposable disposes anything added to it afterwards at once, so
        // addDisposable after destroy cancels the subscription immediately.
        disposables.dispose();
    }

    /**
     * 外部引用rx的disposable
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}

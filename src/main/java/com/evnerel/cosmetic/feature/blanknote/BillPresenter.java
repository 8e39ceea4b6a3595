/*
 * Loads the bill screen's data: each getData call starts two independent requests, one for the
 * bill and one for the next repayment, and passes each result to its own view callback. Both
 * subscriptions are registered with the base presenter's disposables. A loading page built from
 * the activity shows content or an error based on the bill request only, and its retry action
 * reloads from the first page.
 */
package com.evnerel.cosmetic.feature.blanknote;

import com.evnerel.base.ActivityT;
import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BillBean;
import com.evnerel.cosmetic.data.entity.BillQueryNextBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingPageUtils;

import io.reactivex.disposables.Disposable;

public class BillPresenter extends BasePresenter<BillContract.View> implements BillContract.Presenter {

    /**
     * Reset to 0 on a fresh load and raised by one when loadMore is true.
     */
    private int page = 0;
    private final LoadingPageUtils.LoadingPage loadingPage;

    public BillPresenter(LifeCycle cycle) {
        super(cycle);
        // The lifecycle passed in must be an ActivityT, or this cast fails; the loading page's
        // load and retry action load from the first page.
        loadingPage = LoadingPageUtils.createLoadingPage((ActivityT) cycle, new Notify() {
            @Override
            public void run() {
                getData(false);
            }
        });
    }

    @Override
    public void getData(boolean loadMore) {
        if (loadMore) {
            page++;
        } else
            page = 0;
        // getBills returns the service observable unscheduled, so the schedulers are applied here.
        DataManager
                .applySchedulers(DataManager.getInstance().getBills())
                .subscribe(new RemoteDataObserver<BillBean>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BillBean bean) {
                        if (loadingPage != null) {
                            loadingPage.showContent();
                        }
                        // loadMore is passed through unchanged so the view knows whether this was
                        // a fresh load.
                        view.loadSuccess(bean, loadMore);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the loading page
                        // switches to its error state.
                        super.onError(e);
                        if (loadingPage != null) {
                            loadingPage.showError();
                        }
                    }
                });


        // Runs alongside the bill request, not after it, so either callback may reach the view
        // first; a failure here leaves the loading page as it is.
        DataManager
                .applySchedulers(DataManager.getInstance().getBillQueryNext())
                .subscribe(new RemoteDataObserver<BillQueryNextBean>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BillQueryNextBean bean) {
                        view.queryNextSuccess(bean);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // The loading page is released after the base presenter's own cleanup.
        loadingPage.destroy();
    }
}

/*
 * Fetches footprint pages and deletes footprints through DataManager, passing the results to the
 * contract view. Each subscription is registered through addDisposable from its onSubscribe
 * callback. A page-1 response replaces the view's list and any later page is appended, each with a
 * last-page flag worked out from the response's totalPages.
 */
package com.evnerel.cosmetic.feature.mine.footprint;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.FootprintBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class MyFootprintPresenter extends BasePresenter<MyFootprintContract.View> implements MyFootprintContract.Presenter {

    MyFootprintPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadFootprints(final int page, int pageSize) {
        DataManager.getInstance().getFootprints(page,pageSize)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        MyFootprintPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        FootprintBean footprintBean = (FootprintBean) o;
                        dispatchFootprints(footprintBean);
                    }

                    public void dispatchFootprints(FootprintBean footprintBean) {
                        int totalPages = footprintBean.getTotalPages();
                        // Example: page 3 with totalPages 3 goes to appendFootprints with lastPage
                        // true, and page 1 with totalPages 4 goes to showFootprints with lastPage
                        // false.
                        if (page == 1) {
                            // lastPage holds when page reaches or passes totalPages; a page past
                            // totalPages, or a totalPages of 0, also counts as the last page.
                            MyFootprintPresenter.this.view.showFootprints(footprintBean.getFootprintList(), page >= totalPages);
                        } else {
                            MyFootprintPresenter.this.view.appendFootprints(footprintBean.getFootprintList(), page >= totalPages);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base handling, hideLoading stops the view's spinners so the
                        // screen does not stay in a loading state.
                        MyFootprintPresenter.this.view.hideLoading();
                    }
                });
    }

    @Override
    public void deleteFootprint(int footprintId) {
        DataManager.getInstance().deleteFootprint(footprintId)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        BaseBean baseBean = (BaseBean) o;
                        dispatchDeleteResult(baseBean);
                    }

                    public void dispatchDeleteResult(BaseBean baseBean) {
                        // The server message is passed to the view, whose showMessage also reloads
                        // the list from page 1; no onError override is given, so failures get only
                        // the base observer's handling.
                        MyFootprintPresenter.this.view.showMessage(baseBean.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        MyFootprintPresenter.this.addDisposable(d);
                    }
                });
    }
}

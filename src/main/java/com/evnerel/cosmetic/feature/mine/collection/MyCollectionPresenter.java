/*
 * Runs the collection requests through DataManager and routes each result to the view.
 * fetchCollections chooses between replacing and appending by page number, and on error it tells
 * the view, which can then roll back its page. deleteCollection passes the server's message to the
 * view, which reloads the list. Each subscription's Disposable is registered with addDisposable so
 * the base presenter can manage it.
 */
package com.evnerel.cosmetic.feature.mine.collection;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.CollectionBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class MyCollectionPresenter extends BasePresenter<MyCollectionContract.View> implements MyCollectionContract.Presenter{

    /**
     * The LifeCycle is handed to BasePresenter; the activity passes itself here.
     */
    MyCollectionPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void fetchCollections(int userId, int pageIndex) {
        DataManager.getInstance().getCollections(userId, pageIndex)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        // The response arrives as Object from RemoteDataObserver and is cast to
                        // CollectionBean; a response of any other type would throw
                        // ClassCastException.
                        handleCollections((CollectionBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    void handleCollections(CollectionBean bean) {
                        // Page 1 replaces the list and any other page appends. isLast is true once
                        // the page reaches or passes the total, e.g. page 3 of 3; a total of 0
                        // also sets it.
                        int totalPage = bean.getTotalPages();
                        if (pageIndex == 1) {
                            view.showCollectionList(bean, pageIndex >= totalPage);
                        } else {
                            view.appendCollectionList(bean, pageIndex >= totalPage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the base observer's error handling first. Then
                        // finishLoading lets the view stop its indicators and step back its page.
                        super.onError(e);
                        view.finishLoading();
                    }
                });
    }

    @Override
    public void deleteCollection(int type, long id) {
        DataManager.getInstance().removeValue(type, id)
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        // The result is cast to BaseBean, and only its message is used; nothing in
                        // the bean's content changes the list directly.
                        handleDeleteResult((BaseBean<Object>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                    void handleDeleteResult(BaseBean<Object> base) {
                        view.showMessage(base.getMessage());
                    }
                });
    }
}

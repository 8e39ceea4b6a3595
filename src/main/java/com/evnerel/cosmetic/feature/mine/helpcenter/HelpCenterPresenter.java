/*
 * Fetches the help questions from DataManager and passes the list inside the response to the view.
 * The subscription's Disposable is registered with the base presenter through addDisposable.
 */
package com.evnerel.cosmetic.feature.mine.helpcenter;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.QsBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class HelpCenterPresenter extends BasePresenter<HelpCenterContract.View> implements HelpCenterContract.Presenter {

    HelpCenterPresenter(LifeCycle context) { super(context); }

    @Override
    public void loadQuestions() {

        // Errors and completion go to RemoteDataObserver's own handling, since only onNext and
        // onSubscribe are overridden here.
        DataManager.getInstance().getQsInfo()
                .subscribe(new RemoteDataObserver<QsBean>(view) {
                    @Override
                    public void onNext(QsBean t) {
                        onQuestionsLoaded(t);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        HelpCenterPresenter.this.addDisposable(d);
                    }

                    public void onQuestionsLoaded(QsBean data) {
                        // Only the inner list reaches the view. The rest of the QsBean is not
                        // used.
                        HelpCenterPresenter.this.view.showQuestions(data.getList());
                    }
                });
    }
}

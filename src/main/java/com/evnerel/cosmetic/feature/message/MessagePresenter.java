package com.evnerel.cosmetic.feature.message;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.MessageBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class MessagePresenter extends BaseFragmentPresenter<MessageContract.View> implements MessageContract.Presenter {
    MessagePresenter(MessageContract.View view) {
        super(view);
    }

    @Override
    public void loadMessages(String type, final int page) {
        DataManager.getInstance().getMessages(type, 0, page, 10)
                .subscribe(new RemoteDataObserver<MessageBean>(view) {
                    @Override
                    public void onNext(MessageBean messageBean) {
                        handleMessages(messageBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadError();
                    }

                    public void handleMessages(MessageBean messages) {
                        if (page == 1) {
                            view.showMessages(messages.getList(), messages.getCount());
                        } else {
                            view.appendMessages(messages.getList(), messages.getCount());
                        }
                    }
                });
    }
}

/*
 * Fetches chat user data from DataManager and passes it to the view. Each subscription's
 * Disposable is handed to the base presenter through addDisposable. ChatPageObserver is a reusable
 * observer that sends a ChatBean's chat URL to the view's showChatPage.
 */
package com.evnerel.cosmetic.feature.chat;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.ChatBean;
import com.evnerel.cosmetic.data.entity.QiyuData;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class ChatPresenter extends BasePresenter<ChatContract.View> implements ChatContract.Presenter {

    ChatPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    /**
     * Subscribes once per call; onNext casts the untyped result to QiyuData and forwards its two
     * fields to showUserInfo.
     */
    @Override
    public void requestQiyuInfo() {
        DataManager.getInstance()
                .getQiyuData()
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        showQiyuInfo((QiyuData) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ChatPresenter.this.addDisposable(d);
                    }

                    public void showQiyuInfo(QiyuData qiyuInfo) {
                        ChatPresenter.this.view.showUserInfo(qiyuInfo.getUserIdMask(), qiyuInfo.getUserInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Built with a null view, so its presenter field must be assigned before subscribing;
     * onSubscribe and showChatPage both dereference it.
     */
    static class ChatPageObserver extends RemoteDataObserver {
        ChatPresenter presenter;

        @Override
        public void onNext(Object o) {
            showChatPage((ChatBean) o);
        }

        @Override
        public void onSubscribe(Disposable d) {
            presenter.addDisposable(d);
        }

        public void showChatPage(ChatBean chatBean) {
            presenter.view.showChatPage(chatBean.getChatUrl());
        }

        protected ChatPageObserver() {
            super(null);
        }
    }
}

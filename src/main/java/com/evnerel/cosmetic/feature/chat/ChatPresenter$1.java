package com.evnerel.cosmetic.feature.chat;

import com.evnerel.cosmetic.data.entity.ChatBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

/**
 * Observer that turns a ChatBean into a showChatPage call with its chat URL. The base class gets a
 * null view, so presenter must be set before any event arrives.
 */
class ChatPresenter$1 extends RemoteDataObserver {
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

    protected ChatPresenter$1() {
        super(null);
    }
}

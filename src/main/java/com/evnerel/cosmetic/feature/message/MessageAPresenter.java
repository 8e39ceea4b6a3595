package com.evnerel.cosmetic.feature.message;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.MessageAmountBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class MessageAPresenter extends BasePresenter<MessageContract.AView> implements MessageContract.APresenter {

    MessageAPresenter(LifeCycle owner) {
        super(owner);
    }

    @Override
    public void fetchMessageAmount() {
        DataManager.getInstance().getMessageAmount()
                .subscribe(new RemoteDataObserver<MessageAmountBean>(view) {
                    @Override
                    public void onNext(MessageAmountBean unReadBean) {
                        showAmount(unReadBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void showAmount(MessageAmountBean unReadBean) {
                        view.showUnreadHints(unReadBean.getBenefit(), unReadBean.getOrder(), unReadBean.getSystem());
                    }
                });
    }

    @Override
    public void markTypeRead(String type) {
        DataManager.getInstance().readMessage(type)
                .subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        onMarked(baseBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void onMarked(BaseBean baseBean) {
                        view.onReadMarked();
                    }
                });
    }
}

/*
 * Sends a profile update through DataManager and hands the response message to the view. The
 * subscription is registered through the base presenter's addDisposable as soon as it starts.
 * Anything other than onNext is left to RemoteDataObserver, which is given the view.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.nickname;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

public class NickNamePresenter extends BasePresenter<NickNameContract.View> implements NickNameContract.Presenter {
    NickNamePresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void updateNickname(String nickname, String avatarUrl, String gender, String year, String month, String date, String sign) {
        DataManager.getInstance().updateProfile(nickname, avatarUrl, gender, year, month, date, sign)
                .subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base presenter as soon as the request
                        // starts.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Each emitted response is passed to showResult, which forwards
                        // baseBean.getMessage() to onNicknameSaved.
                        showResult(baseBean);
                    }

                    public void showResult(BaseBean baseBean) {
                        view.onNicknameSaved(baseBean.getMessage());
                    }
                });
    }
}

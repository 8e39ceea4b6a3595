package com.evnerel.cosmetic.feature.home;

import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

class HomePresenter$8 extends RemoteDataObserver<GetUserInfoResp> {



    @Override
    public void onNext(GetUserInfoResp getUserInfoResp) {
        saveUserInfo(getUserInfoResp);
    }

    public void saveUserInfo(GetUserInfoResp getUserInfoResp) {
        CoreData.getInstance().updateUserData(getUserInfoResp);
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    HomePresenter presenter;

    protected HomePresenter$8() {
        super(null);
    }

}

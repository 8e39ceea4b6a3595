package com.evnerel.cosmetic.feature.home;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.SingleToast;

import io.reactivex.disposables.Disposable;

class HomePresenter$10 extends RemoteDataObserver<BaseBean> {


    HomePresenter presenter;


    @Override
    public void onNext(BaseBean baseBean) {
        showCouponCollectSuccess(baseBean);
    }

    public void showCouponCollectSuccess(BaseBean baseBean) {
        SingleToast.showToast(R.string.home_coupon_collect_success);
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    protected HomePresenter$10() {
        super(null);
    }

}

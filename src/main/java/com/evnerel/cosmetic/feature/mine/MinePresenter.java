package com.evnerel.cosmetic.feature.mine;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.MineCountBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

/**
 * Issues the profile and count requests. Every subscription is registered with addDisposable so
 * the base presenter can dispose of it.
 */
public class MinePresenter extends BaseFragmentPresenter<MineContract.View> implements MineContract.Presenter {

    MinePresenter(MineContract.View view) {
        super(view);
    }

    @Override
    public void fetchUserInfo() {
        DataManager.getInstance().getUserInfo()
                .subscribe(new RemoteDataObserver<GetUserInfoResp>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the Disposable lets the base presenter dispose of the request,
                        // so a response that arrives after the view is gone is not delivered.
                        MinePresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(GetUserInfoResp infoResp) {
                        handleUserInfo(infoResp);
                    }

                    public void handleUserInfo(GetUserInfoResp infoResp) {
                        // The cached user data is updated before the view is notified. The view
                        // then updates it again inside showUserInfo.
                        CoreData.getInstance().updateUserData(infoResp);
                        view.showUserInfo(infoResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Passing null tells the view the load failed, so it can fall back to the
                        // cached order counts.
                        view.showUserInfo(null);
                    }
                });
    }

    @Override
    public void fetchCount() {
        // The counts are requested for the cached user id.
        DataManager.getInstance().getMineCount(CoreData.getId())
                .subscribe(new RemoteDataObserver<MineCountBean>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        MinePresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(MineCountBean countBean) {
                        handleMineCounts(countBean);
                    }

                    public void handleMineCounts(MineCountBean countBean) {
                        view.showCount(countBean);
                    }
                });
    }

}

/*
 * Drives the splash screen with three independent DataManager requests. The ad request hands the
 * URL to the view and then starts a countdown, whether it completes or fails. A successful
 * user-info request marks the view logged in and stores the data. Error code 501 marks it logged
 * out, and any other error sends no callback. The config step calls uploadImei and ignores the
 * result. Each subscription's Disposable goes to addDisposable.
 */
package com.evnerel.cosmetic.feature.splash;

import android.app.Activity;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.SplashAd;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    SplashPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void fetchSplashAd() {
        DataManager.getInstance().getSplashAd()
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        // Assumes getSplashAd emits SplashAd objects; any other type throws
                        // ClassCastException.
                        showSplashAd((SplashAd) o);
                    }

                    public void showSplashAd(SplashAd data) {
                        SplashPresenter.this.view.showAd(data.getUrl());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        SplashPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Starts only after the URL has been delivered, so the countdown runs even
                        // when the URL was empty.
                        startCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On ad failure the countdown still runs and ends in goToMain.
                        startCountdown();
                    }
                });
    }

    private void startCountdown() {
        // Emits 0,1,2,3: the first at once, then one per second, and completes after about 3 s.
        // Each tick n becomes 3 - n, so the view sees 3,2,1,0 and completion calls goToMain.
        // observeOn puts these calls on the main thread.
        addDisposable(Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        int downtime = (int) (3 - aLong);
                        SplashPresenter.this.view.setCountdown(downtime);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        SplashPresenter.this.view.goToMain();
                    }
                })
                .subscribe());

    }


    @Override
    public void fetchUserInfo() {
        DataManager.getInstance().getUserInfo()
                .subscribe(new RemoteDataObserver(view) {

                    @Override
                    public void onNext(Object o) {
                        handleUserInfo((GetUserInfoResp) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        SplashPresenter.this.addDisposable(d);
                    }

                    public void handleUserInfo(GetUserInfoResp getUserInfoResp) {
                        // The view is notified before CoreData is updated.
                        SplashPresenter.this.view.onUserInfoLoaded();
                        CoreData.getInstance().updateUserData(getUserInfoResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only ApiException 501 counts as logged out. Other errors leave the
                        // activity's check unfinished, so goToMain later routes to main.
                        if (e instanceof ApiException && ((ApiException) e).getErrorCode() == 501) {
                            SplashPresenter.this.view.onNotLoggedIn();
                        }
                    }
                });
    }

    @Override
    public void fetchConfig() {
        //定义观察者并订阅事件
        DataManager.getInstance().uploadImei()
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) {
                        handleBean(baseBean);
                    }

                    public void handleBean(BaseBean baseBean) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        //no-op
                    }
                });
    }
}

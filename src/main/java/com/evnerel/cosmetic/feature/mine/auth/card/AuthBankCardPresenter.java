/*
 * Runs the bank-card binding requests for AuthBankCardContract.View. submit first verifies the
 * phone captcha and, only if that succeeds, binds the card in the same background chain, reporting
 * a single outcome to the view. sendCaptcha requests a code and hands it to the view, or null on
 * error. Each subscription's Disposable is registered through addDisposable.
 */
package com.evnerel.cosmetic.feature.mine.auth.card;

import android.util.ArrayMap;

import com.evnerel.cosmetic.base.BasePresenterT;
import com.evnerel.cosmetic.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.VerifyCode;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AuthBankCardPresenter extends BasePresenterT<AuthBankCardContract.View> implements AuthBankCardContract.Presenter {

    public AuthBankCardPresenter(LifeCycle provider) {
        super(provider);
    }

    @Override
    public void submit(String bankAccount, String phone, String authCode) {
        // Only mobile and captcha are sent for verification; bankAccount is kept for the bind step
        // inside map.
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", phone);
        params.put("captcha", authCode);
        RetrofitHelper.getShopService().verifyCaptcha(params)
                .map(new Function<BaseBean, BaseBean>() {

                    @Override
                    public BaseBean apply(BaseBean baseBean) throws Exception {
                        // This runs on the io scheduler, so blockingFirst waits there for the bind
                        // response. For example, a verify response with code 0 is replaced by the
                        // bind response, while any other code passes through unchanged to onNext.
                        if (baseBean != null && baseBean.getCode() == 0) {
                            return DataManager.getInstance().bindBankCard(bankAccount, phone).blockingFirst();
                        }
                        return baseBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoteDataObserver<BaseBean>(mView, true) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Code 0 means success for whichever stage answered last. Otherwise the
                        // server message goes to onApiError when a body exists, and
                        // submitResult(false) is sent in either case.
                        if (baseBean != null && baseBean.getCode() == 0) {
                            mView.submitResult(true);
                        } else {
                            if (baseBean != null) {
                                mView.onApiError(baseBean.getCode(), baseBean.getMessage());
                            }
                            mView.submitResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RemoteDataObserver handles the error first, and then the view is told
                        // the submit failed.
                        super.onError(e);
                        mView.submitResult(false);
                    }
                });
    }

    @Override
    public void sendCaptcha(String phone) {
        // Unlike submit, no schedulers are set here, so threading is left to the Observable that
        // DataManager returns. The 6 is passed through as given.
        DataManager.getInstance().requireVerifyCode(phone, 6)
                .subscribe(new RemoteDataObserver<VerifyCode>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(VerifyCode code) {
                        // The view receives whatever getVerifyCode returns; null or empty is
                        // treated by the activity as failure.
                        mView.getCaptcha(code.getVerifyCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Null signals failure, and the view then makes the send button clickable
                        // again.
                        mView.getCaptcha(null);
                    }
                });
    }
}

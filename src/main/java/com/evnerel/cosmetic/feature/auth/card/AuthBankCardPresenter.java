/*
 * Runs the bank-card bind as two chained requests: the SMS captcha is verified first, and only
 * after that succeeds is the card bound, with one loading dialog spanning both steps. Sending the
 * captcha is a separate request. Each subscription is registered with the base presenter through
 * addDisposable. Each outcome that reaches the view arrives through onVerifyCodeResult or
 * onBindResult.
 */
package com.evnerel.cosmetic.feature.auth.card;

import android.util.ArrayMap;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.VerifyCode;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.evnerel.cosmetic.utils.LoadingDialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AuthBankCardPresenter extends BasePresenter<AuthBankCardContract.View> implements AuthBankCardContract.Presenter {
    public AuthBankCardPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void verifyAndBind(final String cardNumber, final String phone, String captcha) {
        // Only the phone number and captcha go to the verify call; the card number is kept in the
        // closure for the bind step.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", phone);
        map.put("captcha", captcha);
        // This dialog is dismissed in bindCard's callbacks or in this observer's onError, so it
        // stays up across both requests.
        LoadingDialogUtils.showLoadingDialog(view.getContext());
        RemoteDataObserver<BaseBean> observer = new RemoteDataObserver<BaseBean>(view) {
            @Override
            public void onNext(BaseBean entity) {
                // Any emitted entity starts the bind; its contents are not inspected here.
                onCaptchaVerified(entity);
            }

            @Override
            public void onSubscribe(Disposable d) {
                AuthBankCardPresenter.this.addDisposable(d);
            }

            void onCaptchaVerified(BaseBean entity) {
                bindCard(cardNumber, phone);
            }

            @Override
            public void onError(Throwable cause) {
                // Base error handling runs first. The dialog then closes and the view gets a
                // failed bind, which finishes the screen with result 202.
                super.onError(cause);
                LoadingDialogUtils.dismissLoadingDialog();
                AuthBankCardPresenter.this.view.onBindResult(false);
            }
        };
        RetrofitHelper.getShopService().verifyCaptcha(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void bindCard(String cardNumber, String phone) {
        DataManager.getInstance().bindBankCard(cardNumber, phone).subscribe(new RemoteDataObserver<BaseBean>(view) {
            @Override
            public void onNext(BaseBean entity) {
                onCardBound(entity);
            }

            @Override
            public void onSubscribe(Disposable d) {
                AuthBankCardPresenter.this.addDisposable(d);
            }

            void onCardBound(BaseBean entity) {
                LoadingDialogUtils.dismissLoadingDialog();
                // Only codes 0 and -1 produce a view callback; a null entity or any other code
                // just closes the dialog.
                if (entity != null && entity.getCode() == 0) {
                    AuthBankCardPresenter.this.view.onBindResult(true);
                } else if (entity != null && entity.getCode() == -1) {
                    AuthBankCardPresenter.this.view.onBindResult(false);
                }
            }

            @Override
            public void onError(Throwable cause) {
                LoadingDialogUtils.dismissLoadingDialog();
                // An ApiException with error code -1 is reported as a failed bind. Any other error
                // goes to the base observer's handling, with no bind callback.
                if (cause instanceof ApiException && ((ApiException) cause).getErrorCode() == -1) {
                    AuthBankCardPresenter.this.view.onBindResult(false);
                } else {
                    super.onError(cause);
                }
            }
        });
    }

    @Override
    public void sendVerifyCode(String mobile) {
        DataManager.getInstance().getVerifyCode(mobile, 6).subscribe(new RemoteDataObserver<VerifyCode>(view) {
            @Override
            public void onNext(VerifyCode entity) {
                onVerifyCodeReceived(entity);
            }

            @Override
            public void onSubscribe(Disposable d) {
                AuthBankCardPresenter.this.addDisposable(d);
            }

            void onVerifyCodeReceived(VerifyCode verifyCode) {
                // The returned code is passed on; the view fills the field with it when it is
                // non-empty and starts the resend countdown.
                AuthBankCardPresenter.this.view.onVerifyCodeResult(verifyCode.getVerifyCode(), true);
            }

            @Override
            public void onError(Throwable cause) {
                super.onError(cause);
                // A null captcha with false tells the view to unlock the send button.
                AuthBankCardPresenter.this.view.onVerifyCodeResult(null, false);
            }
        });
    }
}

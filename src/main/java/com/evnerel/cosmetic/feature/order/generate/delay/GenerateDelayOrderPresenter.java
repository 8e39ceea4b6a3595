/*
 * Presenter behind the delayed-payment order screen; each public method starts one DataManager
 * request, hands its Disposable to addDisposable, and pushes the result to the view. checkoutCart
 * fills the view with the checked cart items, default address, total price and summed item count.
 * getCreditOrder and getDelayOrderRate fetch supporting data for the same screen. submitOrder
 * places the order and returns its serial number and id. Only checkoutCart adds error handling
 * beyond RemoteDataObserver's own, closing the top activity for one specific error code.
 */
package com.evnerel.cosmetic.feature.order.generate.delay;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CartCheckout;
import com.evnerel.cosmetic.data.entity.CheckedCart;
import com.evnerel.cosmetic.data.entity.DelayOrderRate;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.data.entity.SubmitOrderResp;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class GenerateDelayOrderPresenter extends BasePresenter<GenerateDelayOrderContract.View> implements GenerateDelayOrderContract.Presenter {

    /**
     * Shared DataManager singleton, fetched once in the constructor and used by every request
     * below.
     */
    private DataManager mDataManager;

    GenerateDelayOrderPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);

        mDataManager = DataManager.getInstance();
    }

    @Override
    public void checkoutCart(long cartId) {
        mDataManager.getCartCheckout(cartId, 1).subscribe(new RemoteDataObserver<CartCheckout>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CartCheckout cartCheckout) {
                view.showCheckedCartList(cartCheckout.getCheckedCartList());
                view.showDefaultAddress(cartCheckout.getCheckedAddress());
                view.showTotalPrice(cartCheckout.getOrderTotalPrice());

                // Sums the quantity of every checked item rather than counting list entries, e.g.
                // items with numbers 2 and 3 give a total of 5.
                int totalCount = 0;
                List<CheckedCart> checkedCartList = cartCheckout.getCheckedCartList();
                for(CheckedCart checkedCart : checkedCartList) {
                    totalCount += checkedCart.getNumber();
                }
                view.showTotalCount(totalCount);
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs first, before the activity may be closed
                // below.
                super.onError(e);
                if(e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    // For this one API error code the top single activity is finished; every other
                    // error gets only the base handling.
                    if(apiException.getErrorCode() == 4001) {
                        App.getInstance().finishTopActivities(1);
                    }
                }
            }
        });
    }

    @Override
    public void getCreditOrder() {
        mDataManager.getCreditOrder().subscribe(new RemoteDataObserver<ShopOrderBean>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ShopOrderBean shopOrderBean) {
                view.showCreditOrder(shopOrderBean.getData());
            }
        });
    }

    @Override
    public void getDelayOrderRate() {
        mDataManager.getDelayOrderRate().subscribe(new RemoteDataObserver<DelayOrderRate>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(DelayOrderRate delayOrderRate) {
                // The rate arrives as text and is parsed here, e.g. "0.05" reaches the view as
                // 0.05f.
                view.onGetDelayPayRateSuccess(Float.parseFloat(delayOrderRate.getRateInfo()));
            }
        });
    }

    @Override
    public void submitOrder(long addressId, long cartId) {
        mDataManager.submitOrder(addressId, cartId, 1, 1, 0, null).subscribe(new RemoteDataObserver<SubmitOrderResp>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(SubmitOrderResp orderResp) {
                // Both the order serial number and the order id are read from the same OrderInfo
                // object in the response.
                view.onSubmitOrderSuccess(orderResp.getOrderInfo().getOrderSn(), orderResp.getOrderInfo().getId());
            }
        });
    }
}

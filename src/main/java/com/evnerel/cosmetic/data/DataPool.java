/*
 * Turns each supported DataAction into a DataManager request and hands its result to listeners
 * through dispatch. loadData keys an inherited cache by the action's order and keeps the live
 * subscription there while the request runs. A successful result is cached and dispatched. A
 * failure shows the error, drops the entry and dispatches null, so listeners must accept a null
 * payload.
 */
package com.evnerel.cosmetic.data;

import com.evnerel.base.DataAction;
import com.evnerel.base.DataControl;
import com.evnerel.cosmetic.data.remote.RemoteError;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DataPool extends DataControl {

    // The pending subscription is stored under the action's order until the result replaces it.
    private <T> void loadData(final DataAction dataAction, Observable<T> observable) {
        final int order = dataAction.order;
        Object o = cache.get(order);
        if (o != null) {
            if (o instanceof Disposable) {
            }
        }
        // Both handlers capture the final local order, so each touches the cache entry for this
        // action only.
        Disposable disposable = observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) {
                cache.put(order, t);
                dispatch(dataAction, t);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                RemoteError.showError(throwable);
                // After a failure the order has no cache entry at all, neither a subscription nor
                // an older result.
                cache.remove(order);
                dispatch(dataAction, null);
            }
        });
        cache.put(order, disposable);
    }

    @Override
    public void onAction(DataAction dataAction) {
        // Actions without a case here are ignored: no request is made and nothing is dispatched.
        switch (dataAction) {
            case ACCOUNT_BIND: {
                loadData(DataAction.ACCOUNT_BIND, DataManager.getInstance().getAccountBind());
                break;
            }
            case AUTH_STATE: {
                loadData(DataAction.AUTH_STATE, DataManager.getInstance().getAuthStatus());
                break;
            }
            case AUTH_BASIC: {
                // Here dataAction is AUTH_BASIC, so this behaves like the other cases that pass
                // the constant.
                loadData(dataAction, DataManager.getInstance().getAuthBasicInfo());
                break;
            }
            case USER_INFO:
                loadData(DataAction.USER_INFO, DataManager.getInstance().getUserInfo());
                break;
        }
    }


}

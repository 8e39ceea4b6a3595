/*
 * Runs the address requests through DataManager and sends the results to the view. Each method
 * subscribes a RemoteDataObserver bound to mView, hands its Disposable to addDisposable, and
 * forwards success to the matching view callback. Only the list load turns errors into a view
 * callback; failures of a delete or a default change get only the base observer's handling.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.addressManager;

import com.evnerel.cosmetic.base.BasePresenterT;
import com.evnerel.cosmetic.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddressPresenter extends BasePresenterT<AddressContract.View> implements AddressContract.Presenter {
    /**
     * Takes a LifeCycle; AddressActivity passes itself.
     */
    public AddressPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void getAddressList() {
        DataManager.getInstance().getAddressList().subscribe(new RemoteDataObserver<List<AddressBean>>(mView) {
            @Override
            public void onNext(List<AddressBean> beanList) {
                mView.onRefreshSuccess(beanList);
            }

            @Override
            public void onError(Throwable e) {
                // super runs first, so the base observer's error handling still takes place before
                // the view shows its failure state.
                super.onError(e);
                mView.onRefreshFail();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void deleteAddress(int id) {
        DataManager.getInstance().deleteAddress(id).subscribe(new RemoteDataObserver<BaseBean>(mView) {
            @Override
            public void onNext(BaseBean baseBean) {
                mView.deleteAddressSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void setDefaultAddress(final int pos) {
        DataManager.getInstance().setDefaultAddress(pos).subscribe(new RemoteDataObserver<EditAddressSuccessBean>(mView) {
            @Override
            public void onNext(EditAddressSuccessBean editAddressSuccessBean) {
                mView.setDefaultAddressSuccess(pos);
            }


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

}

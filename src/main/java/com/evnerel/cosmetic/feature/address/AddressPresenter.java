/*
 * Runs the address screen's three network requests through DataManager and forwards each result to
 * the view. Each subscription hands its Disposable to addDisposable from BasePresenter. Errors go
 * through RemoteDataObserver's own handling. Only loadAddresses also reports onLoadError, so the
 * screen can show its error state.
 */
package com.evnerel.cosmetic.feature.address;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddressPresenter extends BasePresenter<AddressContract.View>
        implements AddressContract.Presenter {

    /**
     * The activity passes itself here as the LifeCycle.
     */
    public AddressPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadAddresses() {
        DataManager.getInstance().getAddressList()
                .subscribe(new RemoteDataObserver<List<AddressBean>>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<AddressBean> addressBeans) {
                        showAddresses(addressBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The shared error handling runs first, then the screen-specific error
                        // state.
                        super.onError(e);
                        view.onLoadError();
                    }
                });
    }

    @Override
    public void deleteAddress(int id) {
        DataManager.getInstance().deleteAddress(id)
                .subscribe(new RemoteDataObserver<BaseBean>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The response body is not inspected; any emitted BaseBean is treated as
                        // success.
                        onDeleteResult(baseBean);
                    }
                });
    }

    private void showAddresses(List<AddressBean> list) {
        view.showAddresses(list);
    }

    private void onDeleteResult(BaseBean deleteBean) {
        view.onDeleteSuccess();
    }

    @Override
    public void setDefaultAddress(final int id) {
        // The id is final so the observer can report which address the request was for.
        DataManager.getInstance().getAddressForEdit(id)
                .subscribe(new RemoteDataObserver<EditAddressSuccessBean>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EditAddressSuccessBean baseBeanAddressBean) {
                        onSetDefaultResult(baseBeanAddressBean, id);
                    }
                });
    }

    /**
     * The response contents are unused; only the requested id is passed back to the view.
     */
    private void onSetDefaultResult(EditAddressSuccessBean baseBeanAddressBean, int id) {
        view.onSetDefaultSuccess(id);
    }
}

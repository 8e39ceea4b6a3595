/*
 * Presenter that loads one stored address and sends an edited or new one through DataManager,
 * reporting results to the view. attachView reads the same "address" extra the activity uses and,
 * for ids above zero, sets up a loading page whose callback calls getDetailAddress; that page then
 * shows content or an error depending on the result. Each request's Disposable goes to
 * addDisposable, and a successful save is passed back as the response carrying an AddressBean
 * built from the submitted values.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.addressManager.editAddress;

import android.app.Activity;

import com.evnerel.cosmetic.base.BasePresenterT;
import com.evnerel.cosmetic.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.base.interfaces.Notify;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingPageUtils;

import io.reactivex.disposables.Disposable;

public class EditAddressPresenter extends BasePresenterT<EditAddressContract.View>
        implements EditAddressContract.Presenter {

    /**
     * Stays null for a new address, so the null checks below skip the page updates.
     */
    private LoadingPageUtils.LoadingPage loadingPage;

    public EditAddressPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void attachView(EditAddressContract.View view) {
        super.attachView(view);
        // The view's context is cast to Activity, so the view must be backed by an activity.
        int id = ((Activity) view.getContext()).getIntent().getIntExtra("address", 0);
        if (id > 0) {
            loadingPage = LoadingPageUtils.createLoadingPage((Activity) view.getContext(), new Notify() {
                @Override
                public void run() {
                    getDetailAddress(id);
                }
            });
        }
    }

    @Override
    public void getDetailAddress(int id) {
        DataManager.getInstance()
                .getDetailAddress(id)
                .subscribe(new RemoteDataObserver<DetailAddressBean>(mView, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(DetailAddressBean response) {
                        mView.getDetailAddressSuccess(response);
                        if (loadingPage != null)
                            loadingPage.showContent();
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadingPage != null)
                            loadingPage.showError();
                    }
                });
    }

    @Override
    public void editAddress(final int id, final String name, final String mobile, final String address,
                            int provinceId, int cityId, int areaId,
                            int communityId, final Boolean isDefault, final String detailedAddress) {
        DataManager.getInstance()
                .editAddress(id, name, mobile, address, provinceId, cityId, areaId, communityId, isDefault)
                .subscribe(new RemoteDataObserver<EditAddressSuccessBean>(mView, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EditAddressSuccessBean response) {
                        AddressBean bean = new AddressBean();
                        // For a new address (id 0) the id comes from the server's addressId string
                        // parsed as an int, and a non-numeric value throws NumberFormatException.
                        bean.setId(id == 0 ? Integer.parseInt(response.getAddressId()) : id);
                        bean.setName(name);
                        bean.setMobile(mobile);
                        // The address is default exactly when the user chose it to be.
                        bean.setIsDefault(Boolean.TRUE.equals(isDefault));
                        // Joins the region names and the typed detail with one space, e.g. ABC and
                        // 5 Main Rd give "ABC 5 Main Rd".
                        bean.setDetailedAddress(detailedAddress + " " + address);
                        response.setData(bean);
                        // The view receives the same response object, which now carries the bean
                        // in its data.
                        mView.editAddressSuccess(response);
                    }
                });
    }
}

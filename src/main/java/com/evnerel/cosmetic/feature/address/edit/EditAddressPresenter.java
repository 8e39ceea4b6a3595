/*
 * Loads an existing address for editing and saves the form through DataManager, sending results to
 * the view. For a positive id it builds a loading page whose retry action reloads that address. A
 * load shows the page's content on success and its error state on failure. After a save it builds
 * an AddressBean from the submitted values, attaches it to the success bean and calls
 * showSaveSuccess.
 */
package com.evnerel.cosmetic.feature.address.edit;

import android.app.Activity;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingPageUtils;

import io.reactivex.disposables.Disposable;

public class EditAddressPresenter extends BasePresenter<EditAddressContract.View> implements EditAddressContract.Presenter {
	private final int addressId;
	private LoadingPageUtils.LoadingPage loadingPage;

	public EditAddressPresenter(LifeCycle ownerView, int addressId) {
		super(ownerView);
		this.addressId = addressId;
		if (this.addressId > 0){
			// The cast requires the view's context to be an Activity.
			loadingPage = LoadingPageUtils.createLoadingPage((Activity) view.getContext(), new Notify() {
				@Override
				public void run() {
					loadAddressDetail(addressId);
				}
			});
		}
	}

	@Override
	public void setView(EditAddressContract.View view) {
		super.setView(view);
	}

	public void loadAddressDetail(int id) {
		DataManager.getInstance().getAddressDetail(id)
				.subscribe(new RemoteDataObserver<DetailAddressBean>(view, true) {
					@Override
					public void onNext(DetailAddressBean result) {
						EditAddressPresenter.this.view.showAddressDetail(result);
						// The page exists only in edit mode, so a null check is needed.
						if (loadingPage != null) {
							loadingPage.showContent();
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (loadingPage != null) {
							loadingPage.showError();
						}
					}
				});
	}

	public void saveAddress(final int id, final String name, final String phone, final String address, int province, int city, int district, int street, final Boolean aDefault, final String destPlace) {
		DataManager.getInstance().saveAddress(id, name, phone, address, province, city, district, street, aDefault)
				.subscribe(new RemoteDataObserver<EditAddressSuccessBean>(view, true) {
					@Override
					public void onNext(EditAddressSuccessBean result) {
						AddressBean addressBean = new AddressBean();
						// A new address, with id 0, takes the server's id parsed from its string,
						// so "57" becomes 57. An edit keeps its own id.
						addressBean.setId(id == 0 ? Integer.parseInt(result.getAddressId()) : id);
						addressBean.setName(name);
						addressBean.setMobile(phone);
						// Default as chosen by the user.
						addressBean.setIsDefault(Boolean.TRUE.equals(aDefault));
						// The full address is the joined region text, one space, then the detail
						// text.
						addressBean.setDetailedAddress(destPlace + " " + address);
						result.setData(addressBean);
						EditAddressPresenter.this.view.showSaveSuccess(result);
					}

					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}
				});
	}
}

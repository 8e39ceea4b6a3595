/*
 * Pairs the address-edit presenter with its view: the view fills the form from a loaded address
 * and reacts to a successful save.
 */
package com.evnerel.cosmetic.feature.address.edit;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;

public interface EditAddressContract {
	interface Presenter extends IBasePresenter<View> {
	}

	interface View extends IBaseView {

		void showSaveSuccess(EditAddressSuccessBean success);

		void showAddressDetail(DetailAddressBean bean);
	}
}

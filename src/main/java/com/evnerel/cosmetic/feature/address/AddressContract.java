/*
 * Pairs the address screen's view callbacks with the presenter requests behind them: loadAddresses
 * answers with showAddresses or onLoadError, deleteAddress with onDeleteSuccess, and
 * setDefaultAddress with onSetDefaultSuccess.
 */
package com.evnerel.cosmetic.feature.address;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.AddressBean;

import java.util.List;

public interface AddressContract {

    interface View extends IBaseView {
        void showAddresses(List<AddressBean> list);
        void onLoadError();
        void onDeleteSuccess();
        void onSetDefaultSuccess(int id);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadAddresses();
        void deleteAddress(int id);
        void setDefaultAddress(int id);
    }
}

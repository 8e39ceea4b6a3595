/*
 * Defines the address screen's callbacks and the presenter's requests. Each presenter request
 * reports back through one of the view methods.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.addressManager;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.AddressBean;

import java.util.List;

/**
 * 收货地址基类契约
 */
public interface AddressContract {
    interface View extends IBaseView {
        void onRefreshSuccess(List<AddressBean> beanList);

        void onRefreshFail();

        void deleteAddressSuccess();

        /**
         * Receives the address id that was given to setDefaultAddress.
         */
        void setDefaultAddressSuccess(int pos);

    }

    interface Presenter extends IBasePresenter<View> {
        void getAddressList();

        void deleteAddress(int id);

        void setDefaultAddress(int id);
    }
}

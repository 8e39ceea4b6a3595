package com.evnerel.cosmetic.feature.mine.userCenter.addressManager.editAddress;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;

/**
 * View and presenter contract for the add and edit address screen.
 */
public interface EditAddressContract {
    interface View extends IBaseView {
        void editAddressSuccess(EditAddressSuccessBean response);

        void getDetailAddressSuccess(DetailAddressBean response);

    }

    interface Presenter extends IBasePresenter<EditAddressContract.View> {

        /**
         * 编辑收货地址
         *
         * @param id              地址id
         * @param name            收货人姓名
         * @param mobile          收货人电话
         * @param address         详细地址
         * @param provinceId      省
         * @param cityId          市
         * @param areaId          区
         * @param communityId     街道
         * @param isDefault       是否为默认收货地址 （true:默认；false:非默认）
         * @param detailedAddress 省市区街道名称
         */
        void editAddress(int id, String name, String mobile, String address, int provinceId, int cityId, int areaId,
                         int communityId, Boolean isDefault, String detailedAddress);

        /**
         * Loads the address with this id into the view through getDetailAddressSuccess.
         */
        void getDetailAddress(int id);
    }
}

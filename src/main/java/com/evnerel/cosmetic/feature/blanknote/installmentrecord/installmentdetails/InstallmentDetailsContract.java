/*
 * Pairs the detail screen's presenter, which loads a record by its key, with the view that
 * receives the loaded InstallmentDetailsBean.
 */
package com.evnerel.cosmetic.feature.blanknote.installmentrecord.installmentdetails;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;

public interface InstallmentDetailsContract {
    interface Presenter extends IBasePresenter<InstallmentDetailsContract.View> {
        void loadDetails(String instalmentSn);
    }

    interface View extends IBaseView {
        void showDetails(InstallmentDetailsBean data);
    }
}

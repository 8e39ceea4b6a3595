/*
 * Pairs the installment details screen with its presenter: the presenter fetches details by bill
 * serial, and the view receives them through one success callback.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installmentRecord.installmentDetails;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;

public interface InstallmentDetailsContract {
    interface View extends IBaseView {
        void getDivideDetailsInfoSuccess(InstallmentDetailsBean divideDetailsBean);
    }

    interface Presenter extends IBasePresenter<View> {
        void getDivideDetailsInfo(String billSn);

    }
}

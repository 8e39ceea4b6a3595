/*
 * Pairs the installment screen with its presenter: getDivideCalculateInfo takes the repayment
 * serials, and the calculation comes back through getCalculateInfoSuccess.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installment;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.InstallmentCalculateBean;

public interface InstallmentContract {
    interface View extends IBaseView {
        void getCalculateInfoSuccess(InstallmentCalculateBean calculateBean);
    }

    interface Presenter extends IBasePresenter<View> {

        void getDivideCalculateInfo(String repaymentSns);
    }
}

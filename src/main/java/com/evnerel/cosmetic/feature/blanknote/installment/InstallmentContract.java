/*
 * Joins the installment screen to its presenter, which loads a calculation and reports either the
 * result or that it has expired.
 */
package com.evnerel.cosmetic.feature.blanknote.installment;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.InstallmentCalculateBean;

public interface InstallmentContract {

    interface View extends IBaseView {
        void showInstallment(InstallmentCalculateBean installment);
        void onExpired();
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * Receives the activity's "installment" intent extra unchanged.
         */
        void loadInstallment(String installment);
    }
}

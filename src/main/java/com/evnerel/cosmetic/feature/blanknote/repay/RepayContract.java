/*
 * Links the repayment screen and its presenter: calling loadRepay makes the presenter fetch the
 * bill and deliver it to showRepay.
 */
package com.evnerel.cosmetic.feature.blanknote.repay;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.RepayBean;

public interface RepayContract {

    interface View extends IBaseView {
        void showRepay(RepayBean repayBean);
    }

   interface Presenter extends IBasePresenter<View> {
        void loadRepay();
    }
}

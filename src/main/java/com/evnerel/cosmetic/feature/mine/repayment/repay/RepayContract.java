/*
 * Pairs the repayment screen, which receives the loaded bill, with a presenter that fetches it.
 */
package com.evnerel.cosmetic.feature.mine.repayment.repay;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;

public interface RepayContract {
    interface View extends IBaseView {
        void getRepayInfoSuccess(RepayBean repayBean);
    }

    interface Presenter extends IBasePresenter<View> {
        void getRepayInfo();
    }
}

/*
 * Pairs the installment record screen with its presenter: the presenter exposes a single fetch,
 * and the view receives the resulting bill groups through one success callback.
 */
package com.evnerel.cosmetic.feature.mine.repayment.installmentRecord;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.InstallmentRecordBean;

import java.util.List;

public interface InstallmentRecordContract {

    interface View extends IBaseView {
        void getDivideRecordListSuccess(List<InstallmentRecordBean.BillInfoBean> divideRecordList);
    }

    interface Presenter extends IBasePresenter<InstallmentRecordContract.View> {
        void getDivideRecordList();
    }
}

/*
 * Contract between the history bill screen and its presenter: the presenter's loadBills fetches
 * bills and hands the bill info groups to the view through showBills.
 */
package com.evnerel.cosmetic.feature.blanknote.historybill;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.HistoryBillBean;

import java.util.List;

public interface HistoryBillContract {
    interface View extends IBaseView {
        void showBills(List<HistoryBillBean.BillInfoBean> bills);
    }

    interface Presenter extends IBasePresenter<HistoryBillContract.View> {
        void loadBills();
    }
}

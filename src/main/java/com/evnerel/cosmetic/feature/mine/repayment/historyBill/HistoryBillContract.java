/*
 * Pairs the history-bill screen with its presenter: getBillList starts a fetch, and the bill
 * groups come back through getBillListSuccess.
 */
package com.evnerel.cosmetic.feature.mine.repayment.historyBill;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.data.entity.HistoryBillBean;

import java.util.List;

/**
 * 账单查询
 */
public interface HistoryBillContract {
    interface View extends IBaseView {
        void getBillListSuccess(List<HistoryBillBean.BillInfoBean> billList);
    }

    interface Presenter extends IBasePresenter<View> {
        void getBillList();
    }
}

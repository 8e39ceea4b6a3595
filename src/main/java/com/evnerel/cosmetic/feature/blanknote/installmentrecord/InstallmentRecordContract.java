/*
 * Joins the installment record screen to its presenter: loadRecords fetches the records and
 * showRecords receives the bill list.
 */
package com.evnerel.cosmetic.feature.blanknote.installmentrecord;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.InstallmentRecordBean;

import java.util.List;

/**
 * 分期支付记录界面接口
 */

public interface InstallmentRecordContract {

    interface View extends IBaseView {
        void showRecords(List<InstallmentRecordBean.BillInfoBean> records);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadRecords();
    }
}

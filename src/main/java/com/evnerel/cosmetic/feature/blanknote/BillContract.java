/*
 * Pairs the bill presenter, whose getData starts a load, with the bill view, which receives the
 * bill and the next-repayment result through two separate callbacks.
 */
package com.evnerel.cosmetic.feature.blanknote;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.BillBean;
import com.evnerel.cosmetic.data.entity.BillQueryNextBean;

public interface BillContract {

    public interface Presenter extends IBasePresenter<BillContract.View>{
        void getData(boolean loadMore);
    }

    public interface View extends IBaseView {
        void loadSuccess(BillBean bean, boolean loadMore);
        void queryNextSuccess(BillQueryNextBean bean);

    }
}

/*
 * Declares the view and presenter pair for the bank card list. The presenter loads a page by
 * number and size, and the view receives either the card list or an error message.
 */
package com.evnerel.cosmetic.feature.mine.bankCard;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.CardBean;

import java.util.List;

public interface MyCardContract {
    interface View extends IBaseView {
        void getCardListSuccess(List<CardBean.DataBean.ListBean> list);
        void getCardListFailed(String msg);
    }

    interface Presenter extends IBasePresenter<MyCardContract.View> {
        void getCardList(int pageNo, int pageSize);

    }
}

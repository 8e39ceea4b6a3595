/*
 * Pairs the help-center screen with its presenter. The presenter's loadQuestions fetches the list
 * and delivers it through the view's showQuestions.
 */
package com.evnerel.cosmetic.feature.mine.helpcenter;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.QsBean;

import java.util.List;

public interface HelpCenterContract {

    interface View extends IBaseView {
        void showQuestions(final List<QsBean.ListBean> questions);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadQuestions();
    }
}

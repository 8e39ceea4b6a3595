/*
 * Declares the calls between the personal-info form and its presenter: the presenter loads option
 * lists by type and submits the filled AuthPersonInfo, and the view answers through getStringList,
 * uploadSuccess and uploadFail.
 */
package com.evnerel.cosmetic.feature.mine.auth.self;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.AuthPersonInfo;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;

public interface AuthSelfContract {

    interface View extends IBaseView {
        void uploadSuccess();

        void uploadFail();

        void getStringList(AuthTypeBean bean, int type);
    }

    interface Presenter extends IBasePresenter<View> {

        void submit(AuthPersonInfo authPersonInfo);

        void getAuthInfo(int type);

    }

}

/*
 * Declares the view and presenter pair for the work-info screen. The presenter fetches option
 * lists by type and uploads auth info, and the view receives each list together with the type it
 * was requested for.
 */
package com.evnerel.cosmetic.feature.mine.auth.work;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.AuthPersonInfo;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;

/**
 * 认证信息 - 工作信息
 */

public interface AuthWorkInfoContract {

    interface View extends IBaseView {

        void getStringList(AuthTypeBean types, int type);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * 获取认证信息
         */
        void getAuthInfo(int type);

        /**
         * 上传认证信息
         */
        void submit(AuthPersonInfo info);
    }
}

/*
 * Declares the view callback that receives basic user info for a step, and the presenter call that
 * requests it.
 */
package com.evnerel.cosmetic.feature.auth;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.AuthBasicInfo;

public interface AuthContract {

    interface View extends IBaseView {
        void showAuthResult(int authType, AuthBasicInfo basicInfo);
    }

    interface Presenter extends IBasePresenter<View> {
        void requestAuth(int authType);
    }
}

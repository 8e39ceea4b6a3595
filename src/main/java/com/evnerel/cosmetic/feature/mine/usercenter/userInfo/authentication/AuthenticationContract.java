/*
 * Pairs the authentication view and presenter: verify takes the ID number and name, and the answer
 * returns as one match flag.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.authentication;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface AuthenticationContract {
    interface View extends IBaseView {
        void onVerifyResult(boolean matched);
    }

    interface Presenter extends IBasePresenter<View> {
        void verify(String idNo, String realName);
    }
}

/*
 * Pairs the identity screen's single success callback with the presenter request that submits the
 * name, ID number and three photo paths.
 */
package com.evnerel.cosmetic.feature.auth.identity;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public class AuthIdentityContract {


    interface View extends IBaseView {

        void onAuthSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void submitIdentity(String name, String idNo, String foregroundPath, String backgroundPath, String handPath);
    }
}

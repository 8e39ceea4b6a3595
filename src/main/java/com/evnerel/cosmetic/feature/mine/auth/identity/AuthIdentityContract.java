/*
 * Declares the view and presenter interfaces that link the identity screen to its submitter; the
 * view is told of success only.
 */
package com.evnerel.cosmetic.feature.mine.auth.identity;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;

public class AuthIdentityContract {
    interface View extends IBaseView {
        void submitSuccess();
    }

    interface Presenter extends IBasePresenter<View> {

        void submit(String name, String idNum, String path1, String path2, String path3);
    }
}

/*
 * Links the settings screen and its presenter. The presenter's logout request ends, on success, in
 * the view's onLogoutSuccess.
 */
package com.evnerel.cosmetic.feature.mine.setting;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface SettingContract {

    interface View extends IBaseView {
        void onLogoutSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void logout();
    }
}

/*
 * Declares both sides of the pay password screen: the view gets the state and the set or change
 * results, and the presenter loads the state and sends the requests.
 */
package com.evnerel.cosmetic.feature.account.password.modify;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface ModifyPayPasswordContract {

    interface View extends IBaseView {
        void showPasswordEmptyState(boolean isPayPasswordEmpty);
        void onPayPasswordUpdated(String message);
        void onPayPasswordSet(String message);
    }

    interface Presenter extends IBasePresenter<View> {
        void updatePayPassword(String newPassword, String oldPassword, String confirmNewPassword);
        void loadPayPasswordState();
        void setPayPassword(String newPassword);
    }
}

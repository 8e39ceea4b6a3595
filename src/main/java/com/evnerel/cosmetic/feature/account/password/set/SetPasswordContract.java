/*
 * Pairs the view and presenter for the three password screens. The view learns of success only
 * through onPasswordUpdated, and the presenter offers one call per flow.
 */
package com.evnerel.cosmetic.feature.account.password.set;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface SetPasswordContract {

    interface View extends IBaseView {

        void onPasswordUpdated();
    }

    interface Presenter extends IBasePresenter<View> {

        void setPassword(@NonNull String password);

        void resetPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode);

        void resetPayPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode);
    }
}

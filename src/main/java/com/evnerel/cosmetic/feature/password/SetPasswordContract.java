/*
 * MVP contract for the password screens, in which the view only learns of success and the
 * presenter offers a plain set and a reset via phone and verification code.
 */
package com.evnerel.cosmetic.feature.password;

import android.support.annotation.NonNull;

import com.evnerel.cosmetic.base.IBasePresenter;
import com.evnerel.cosmetic.base.IBaseView;

public interface SetPasswordContract {

    interface View extends IBaseView {

        void onSetPasswordSuccess();
    }

    interface Presenter extends IBasePresenter<SetPasswordContract.View> {

        void setLoginPassword(@NonNull String password);

        void resetLoginPassword(@NonNull String mobile, @NonNull String password, @NonNull String verifyCode);
    }

}

/*
 * Pairs the three password screens with one presenter: the view needs only onFlowFinished, and the
 * presenter offers setting a password or resetting the login or pay password with a phone number
 * and verification code.
 */
package com.evnerel.cosmetic.feature.account.password;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface SetPasswordContract {
  interface Presenter extends IBasePresenter<View> {
    void setPassword(@NonNull String password);
    void resetLoginPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode);
    void resetPayPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode);
  }
  interface View extends IBaseView {
    void onFlowFinished();
  }
}

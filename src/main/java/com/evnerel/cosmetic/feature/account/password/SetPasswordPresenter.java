/*
 * Hashes a password with EncryptUtils.encryptMD5ToString and sends it through DataManager for one
 * of three flows, then tells the view the flow is finished. Setting a password and resetting the
 * pay password finish after one request. Resetting the login password stores the phone number and
 * hashed password in fields, then on success logs in with them, saves the returned token and user
 * info, finishes the flow and starts RCUpdateInfo reporting. Every subscription is handed to
 * addDisposable from BasePresenterT.
 */
package com.evnerel.cosmetic.feature.account.password;

import android.support.annotation.NonNull;

import com.evnerel.base.BasePresenterT;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.EncryptUtils;
import com.evnerel.cosmetic.utils.rc.RCUpdateInfo;
import com.evnerel.cosmetic.utils.SingleToast;

import io.reactivex.disposables.Disposable;

public class SetPasswordPresenter extends BasePresenterT<SetPasswordContract.View> implements SetPasswordContract.Presenter {

  private DataManager dataManager;
  private String phoneNumber;
  private String encryptedPassword;

  SetPasswordPresenter(LifeCycle lifeCycle) {
    super(lifeCycle);
    dataManager = DataManager.getInstance();
  }

  @Override
  public void setPassword(@NonNull String password) {
    // The plain password stays inside this method; only the encryptMD5ToString result goes to
    // DataManager.
    String encryptedPassword = EncryptUtils.encryptMD5ToString(password);
    dataManager.setPassword(encryptedPassword)
      .subscribe(new RemoteDataObserver<BaseBean>(view) {
        @Override
        public void onSubscribe(Disposable d) {
          addDisposable(d);
        }
        @Override
        public void onNext(BaseBean bean) {
          onPasswordSet(bean);
        }

        public void onPasswordSet(BaseBean bean) {
          view.onFlowFinished();
        }
      });
  }

  @Override
  public void resetLoginPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode) {
    String encryptedPassword = EncryptUtils.encryptMD5ToString(password);
    // Both fields are set before the reset request because loginAfterReset reads them when the
    // reset succeeds, so the login is sent with the hashed password, not the plain one.
    this.phoneNumber = phoneNumber;
    this.encryptedPassword = encryptedPassword;
    dataManager.resetPassword(phoneNumber, encryptedPassword, verifyCode)
      .subscribe(new RemoteDataObserver<BaseBean>(view) {
        @Override
        public void onSubscribe(Disposable d) {
          addDisposable(d);
        }
        @Override
        public void onNext(BaseBean bean) {
          onLoginPasswordReset(bean);
        }

        public void onLoginPasswordReset(BaseBean bean) {
          // The view is not told the flow is finished here; that waits for the login result in
          // loginAfterReset.
          loginAfterReset();
        }
      });
  }

  @Override
  public void resetPayPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode) {
    String encryptedPassword = EncryptUtils.encryptMD5ToString(password);
    dataManager.resetPayPassword(phoneNumber, encryptedPassword, verifyCode)
      .subscribe(new RemoteDataObserver<BaseBean>(view) {
        @Override
        public void onSubscribe(Disposable d) {
          addDisposable(d);
        }
        @Override
        public void onNext(BaseBean bean) {
          onPayPasswordReset(bean);
        }

        public void onPayPasswordReset(BaseBean bean) {
          // No login follows a pay password reset; the view finishes the flow first, then the
          // success toast appears.
          view.onFlowFinished();
          SingleToast.showToast(R.string.reset_pay_pwd_success);
        }
      });
  }

  private void loginAfterReset() {
    dataManager.login(phoneNumber, encryptedPassword).subscribe(new RemoteDataObserver<LoginResult>(view) {
      @Override
      public void onSubscribe(Disposable d) {
        addDisposable(d);
      }
      @Override
      public void onNext(LoginResult result) {
        onLoginResult(result);
      }

      public void onLoginResult(LoginResult result) {
        // The token is stored under the key "token" through DataManager.putString, and both it and
        // the user info are in place before the view leaves the screen and reporting starts.
        dataManager.putString("token", result.getToken());
        CoreData.getInstance().setUserInfo(result.getUserInfo());

        view.onFlowFinished();
        RCUpdateInfo.startReport();
      }
    });
  }
}

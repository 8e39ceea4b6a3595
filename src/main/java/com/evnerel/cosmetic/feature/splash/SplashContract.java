/*
 * Connects the splash view's callbacks for ad, countdown, login state and navigation with the
 * presenter's ad, user-info and config requests.
 */
package com.evnerel.cosmetic.feature.splash;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;

public interface SplashContract {
    interface View extends IBaseView {
        void showAd(String adUrl);

        void setCountdown(int downTime);

        void goToMain();

        void onUserInfoLoaded();

        void onNotLoggedIn();
    }

    interface Presenter extends IBasePresenter<View> {
        void fetchSplashAd();

        void fetchUserInfo();

        void fetchConfig();
    }
}

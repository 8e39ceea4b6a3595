/*
 * Splash screen that first asks for phone-state and fine-location permissions, then creates a
 * SplashPresenter and starts the ad, user-info and config requests. The presenter reports back
 * through the View callbacks: the ad URL, each countdown tick, and whether the user is logged in.
 * The activity keeps flags for whether the login check has finished and whether the ad was empty.
 * It leaves through goToMain when there is no ad and the login check has finished, when the
 * countdown has finished, or when skip is tapped. goToMain chooses the guide, login or main
 * screen, destroys the presenter and finishes.
 */
package com.evnerel.cosmetic.feature.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.preferences.SPHelper;

public class SplashActivity extends AppBaseActivity implements SplashContract.View {

    private SplashContract.Presenter presenter;

    private ImageView splashAdView;
    private Button skipBtn;

    /**
     * Set by both onUserInfoLoaded and onNotLoggedIn, so it means the login check has finished,
     * not that user data exists.
     */
    private boolean isUserInfoLoaded = false;
    private boolean isAdNull = false;
    /**
     * Mirrors the presenter's latest tick: 3 at the first tick, 0 at the last.
     */
    private int downTime = 3;
    /**
     * Starts true, so a goToMain that runs before any login result treats the user as logged out.
     */
    private boolean notLogin = true;

    /**
     * onRequestPermissionsResult ignores this code.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0xc9;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(View rootView) {
        splashAdView = (ImageView) findViewById(R.id.iv_splash_ad);
        skipBtn = (Button) findViewById(R.id.btn_splash_skip);
        // Hidden until showAd receives a non-empty URL.
        skipBtn.setVisibility(View.GONE);

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });

        // Both outcomes of requestPermission end in next(), so the presenter is only created once
        // the permission step is over.
        requestPermission();
    }

    @Override
    public void showAd(String adUrl) {
        // isEmpty covers both null and "". Without an ad this leaves at once if the login check is
        // done; otherwise onUserInfoLoaded does it.
        if (!TextUtils.isEmpty(adUrl)) {
            skipBtn.setVisibility(View.VISIBLE);
            Glide.with(this).load(adUrl)
                    .into(splashAdView);
        } else {
            isAdNull = true;
            if (isUserInfoLoaded) {
                goToMain();
            }
        }

    }

    @Override
    public void setCountdown(int downTime) {
        this.downTime = downTime;
    }

    @Override
    public void goToMain() {
        // The guide gets notLogin. The login screen is used only when the check finished and
        // reported logged out; a check that is still pending falls through to main.
        if (!SPHelper.getDefaultInstance().getBoolean("firstUse")) {
            Skip.startGuide(this, notLogin);
        } else if (notLogin && isUserInfoLoaded) {
            Skip.startLogin(this);
        } else {
            Skip.startMainClearTask(this);
        }
        presenter.destroy();
        finish();
    }

    /**
     * The three requests run side by side, so their callbacks can arrive in any order.
     */
    private void next() {
        presenter = new SplashPresenter(this);
        presenter.fetchSplashAd();
        presenter.fetchUserInfo();
        presenter.fetchConfig();
    }

    @Override
    public void onUserInfoLoaded() {
        notLogin = false;
        isUserInfoLoaded = true;
        // Leaves right away when no ad will show or the countdown already reached 0; otherwise the
        // countdown's completion navigates.
        if (isAdNull || downTime == 0) {
            goToMain();
        }
    }

    @Override
    public void onNotLoggedIn() {
        // Only records the state; navigation still waits for the countdown or skip.
        notLogin = true;
        isUserInfoLoaded = true;
    }

    private void requestPermission() {
        // perms holds only the missing permissions and stays null when both are granted.
        boolean readPhonePermissionsGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean locationPermissionsGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        String[] perms = null;

        if (!readPhonePermissionsGranted && !locationPermissionsGranted) {
            perms = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        } else if (!readPhonePermissionsGranted) {
            perms = new String[]{Manifest.permission.READ_PHONE_STATE};
        } else if (!locationPermissionsGranted) {
            perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        // Request any permissions we don't have.
        if (perms != null)
            ActivityCompat.requestPermissions(this, perms, REQUEST_CODE_PERMISSIONS);
        else
            next();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whether the user granted or denied, and without checking requestCode.
        next();
    }
}

/*
 * Base activity for screens with a fixed title bar. It sets a light status bar, starts Bugout
 * crash reporting, and implements IBaseView by turning every kind of request error into a short
 * toast. All toasts share mToast, so a new message cancels the one on screen. Subclasses call one
 * of the initTitleBar overloads after setting their layout, because the bar's views are looked up
 * by id. When the activity is recreated from saved state and no user info is cached, it fetches
 * the user again through DataManager.
 */
package com.evnerel.cosmetic.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.testin.agent.Bugout;
import com.testin.agent.BugoutConfig;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.ChannelUtils;

/**
 * 默认带有一个标题栏的activity基类，对于不需要标题栏或者不能使用固定标题栏的请使用{@see BaseActivityT}
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    /**
     * The last toast shown. It is cancelled before the next one, so rapid messages replace each
     * other instead of queueing.
     */
    private Toast mToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        Bugout.init(this, "YOUR_BUGOUT_APP_KEY", ChannelUtils.getChannel());
        initBugOut();
        // A non-null bundle means the activity is being recreated. Only in that case, and only if
        // CurUserInfo holds no user, is the profile fetched again.
        if (savedInstanceState != null) {
            if (CurUserInfo.getInstance()
                    .getUserInfo() == null) {
                getUserInfo();
            }
        }
    }

    private void initBugOut() {
        // Crash reports are tagged with the channel name concatenated with the current user id.
        BugoutConfig config = new BugoutConfig.Builder(this)
                .withAppKey("YOUR_BUGOUT_APP_KEY")
                .withAppChannel(ChannelUtils.getChannel())
                .withUserInfo(ChannelUtils.getChannel() + CurUserInfo.getInstance()
                        .getId())
                .withDebugModel(true)
                .withErrorActivity(true)
                .withCollectNDKCrash(true)
                .withOpenCrash(true)
                .withOpenEx(true)
                .withReportOnlyWifi(true)
                .withReportOnBack(true)
                .withQAMaster(true)
                .withCloseOption(false)
                .build();
        Bugout.init(config);
        Bugout.init(config);
    }

    @Override
    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String str) {
        if (mToast != null) mToast.cancel();
        // Uses the application context from App rather than this activity.
        mToast = Toast.makeText(App.getInstance(), str, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public void onApiError(int code, String errmsg) {
        showToast(errmsg);
        // 501: 需要重新登录
        if (code == 501) {
            Skip.toLogin(this);
        }
    }

    @Override
    public void onTimeout() {
        showToast(R.string.error_timeout);
    }

    @Override
    public void onJsonSyntaxError() {
        showToast(R.string.error_json_syntax);
    }

    @Override
    public void onNetworkError() {
        showToast(R.string.error_network);
    }

    @Override
    public void onHttpError(String msg) {
        showToast(msg);
    }

    @Override
    public void onUnKnownError() {
        showToast(R.string.error_unknown);
    }

    //标题栏初始化
    protected void initTitleBar(String title, boolean visibleTitle) {
        // Both bar views are optional, and layouts without them are skipped silently. The back
        // arrow simply finishes the activity.
        ImageView mBack = findViewById(R.id.iv_title_bar_back);
        if (mBack != null) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        TextView mTitle = findViewById(R.id.tv_title_bar_title);
        if (mTitle != null && visibleTitle) {
            // A null title falls back to the activity's own label from getTitle(). With
            // visibleTitle false, the text view keeps whatever the layout set.
            mTitle.setText(title == null ? getTitle() : title);
        }
    }

    /**
     * Always shows the title, then sets the right-side text and its click handler if that view
     * exists.
     */
    protected void initTitleBar(String title, String right, View.OnClickListener rightClick) {
        initTitleBar(title, true);
        TextView mRight = findViewById(R.id.tv_title_bar_right);
        if (mRight != null) {
            mRight.setText(right);
            mRight.setOnClickListener(rightClick);
        }
    }

    protected void initTitleBar() {
        initTitleBar(null, true);
    }

    protected void initTitleBar(String title) {
        initTitleBar(title, true);
    }

    protected void initTitleBar(boolean visibleTitle) {
        initTitleBar(null, visibleTitle);
    }

    protected void initTitleBar(@StringRes int title) {
        initTitleBar(getString(title), true);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Stores the fetched profile in CurUserInfo. The observer is given this activity as its view.
     */
    private void getUserInfo() {
        DataManager.getInstance()
                .getUserInfo()
                .subscribe(new RemoteDataObserver<GetUserInfoResp>(this) {
                    @Override
                    public void onNext(GetUserInfoResp getUserInfoResp) {
                        CurUserInfo.getInstance()
                                .setGetUserInfo(getUserInfoResp);
                    }
                });
    }
}

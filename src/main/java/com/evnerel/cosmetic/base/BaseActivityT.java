/*
 * Lifecycle-aware base activity built on ActivityT. Instead of overriding onCreate, subclasses
 * supply a layout id, initView and optionally initModel, and a CREATE listener sets up the content
 * view. It also starts Bugout reporting and handles IBaseView errors with toasts, as BaseActivity
 * does, but without a title bar.
 */
package com.evnerel.cosmetic.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.testin.agent.Bugout;
import com.testin.agent.BugoutConfig;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.interfaces.Notify;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.utils.ChannelUtils;

/**
 * 支持生命周期控制的基类
 */

public abstract class BaseActivityT extends ActivityT implements IBaseView {

    private View root;
    private Toast mToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bugout.init(this, "YOUR_BUGOUT_APP_KEY", ChannelUtils.getChannel());
        // Runs after super.onCreate, that is, after the CREATE listeners have inflated the layout
        // and called initView.
        initBugOut();
    }

    /**
     * Final so the registration order stays fixed: the layout listener first, then the DESTROY
     * cleanup, then initModel.
     */
    @Override
    protected final void initLifeCycle() {
        register(ActivityState.CREATE, new Notify() {
            @Override
            public void run() {
                // The decor view is passed only to supply layout params; the view is not attached
                // to it and is then made the content view. A BasePresenterT created in initModel
                // attaches before this listener runs, because it registers with first set.
                root = LayoutInflater.from(BaseActivityT.this)
                        .inflate(getLayoutId(), (ViewGroup) getWindow().getDecorView(), false);
                StatusBarUtil.setLightMode(BaseActivityT.this);
                setContentView(root);
                initView(root);
            }
        });
        register(ActivityState.DESTROY, new Notify() {
            @Override
            public void run() {
                // Drops the view and toast references. This runs before any DESTROY listener added
                // later, such as a presenter's destroy.
                mToast = null;
                root = null;
            }
        });
        // Called during construction, before onCreate, so it must not touch views or getRoot,
        // which is still null here.
        initModel();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(View root);

    protected void initModel() {
    }

    /**
     * Null before the CREATE listener has run and after DESTROY.
     */
    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public void showToast(int msg) {
        showToast(getString(msg));
    }

    @Override
    public void showToast(String msg) {
        if (mToast != null) mToast.cancel();
        // Uses the application context. The previous toast is cancelled first, so quick messages
        // replace one another.
        mToast = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public void onApiError(int code, String errmsg) {
        showToast(errmsg);
        // 501: 需要重新登录
        if (code == 501) {
            Skip.startLogin(this);
        }
    }

    @Override
    public void onTimeout() {
        showToast(R.string.error_timeout);
    }

    @Override
    public void onNetworkError() {
        showToast(R.string.error_network);
    }

    @Override
    public void onJsonSyntaxError() {
        showToast(R.string.error_json_syntax);
    }

    @Override
    public void onHttpError(String msg) {
        showToast(msg);
    }

    @Override
    public void onUnKnownError() {
        showToast(R.string.error_unknown);
    }

    private void initBugOut() {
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
    }

    @Override
    public Context getContext() {
        return this;
    }
}

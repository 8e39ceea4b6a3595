/*
 * Base activity that builds its screen when the lifecycle reaches CREATE. It inflates the subclass
 * layout, caches the views that carry ids, sets the root as content view and then hands it to
 * initViews. findViewById answers from that cache first. The DESTROY listener drops the root and
 * the cache. Launches go through shouldStartActivity, which refuses a repeat of the same target
 * within 500 ms.
 */
package com.evnerel.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.utils.BindViewUtils;

public abstract class BaseActivity extends ActivityT implements IBaseView {
    private View rootView;
    private SparseArray<View> viewCache;

    @Override
    protected final void bindLifecycle() {
        addStateListener(LifeCycleState.CREATE, new Notify() {
            @Override
            public void run() {

                // The decor view only supplies layout parameters; attachToRoot is false because
                // setContentView attaches the root below.
                rootView = LayoutInflater.from(BaseActivity.this)
                        .inflate(getLayoutId(),
                                ((ViewGroup) getWindow().getDecorView()), false);
                viewCache = BindViewUtils.findAllViewsWithId(
                        rootView);

                StatusBarUtil.hideFakeStatusBarView(
                        BaseActivity.this);

                setContentView(rootView);
                initViews(rootView);
            }
        });
        addStateListener(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                rootView = null;
                if (viewCache != null) {
                    viewCache.clear();
                    viewCache = null;
                }
            }
        });
    }



    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    @Override
    public <T extends View> T findViewById(int id) {
        View view = viewCache.get(id);
        // Ids not found in the cache fall back to the window's own lookup.
        return view == null ? super.findViewById(id) : (T) view;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 记录最后启动时间和类名
     */
    private String lastIntentClassName;
    private long lastLaunchTime;

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        //解决多次跳转的问题（500ms跳转）
        if (shouldStartActivity(intent))
            super.startActivityForResult(intent, requestCode, options);
    }

    protected boolean shouldStartActivity(Intent intent) {
        // A launch is keyed by the component class name, or by the action when the intent names no
        // component.
        String componentName = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
        // An intent with neither is always started and is not recorded.
        if (componentName == null)
            return true;

        //判断上次启动的界面是否是现在要启动的，时间相差500毫秒不启动
        boolean should = !(componentName.equals(lastIntentClassName) && lastLaunchTime >= (SystemClock.uptimeMillis() - 500));
        lastIntentClassName = componentName;
        // The time is updated even for a refused launch, so taps less than 500 ms apart keep being
        // refused.
        lastLaunchTime = SystemClock.uptimeMillis();
        return should;
    }
}

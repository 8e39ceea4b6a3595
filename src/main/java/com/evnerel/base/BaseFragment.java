/*
 * Fragment base implementing IBaseView, whose Context is the host activity. It also has toast
 * helpers for request errors, where error code 501 sends the user to the login screen. As a
 * LifeCycle it stores its own state and runs that state's listeners on each fragment callback,
 * the way ActivityT does for activities.
 */
package com.evnerel.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.widget.Toast;

import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;

import java.util.LinkedList;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment implements IBaseView, LifeCycle {

    /**
     * The host activity, cached in onAttach. It is null before attach.
     */
    protected Activity mActivity;
    private Toast mToast;
    protected LifeCycleState lifeCycleState = LifeCycleState.UNINITIALIZED;
    protected SparseArray<LinkedList<Notify>> lifeCycleNotifies = new SparseArray<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public LifeCycleState getState() {
        return lifeCycleState;
    }

    @Override
    public void addStateListener(LifeCycleState state, Notify listener) {
        addStateListenerFlagged(state, listener, false);
    }

    @Override
    public void addStateListenerFlagged(LifeCycleState state, Notify listener, boolean first) {
        LinkedList<Notify> notifies = lifeCycleNotifies.get(state.order);
        if (notifies == null) lifeCycleNotifies.put(state.order, notifies = new LinkedList<>());
        if (first) {
            notifies.add(0, listener);
        } else {
            notifies.add(listener);
        }
    }

    // No events are bound to a fragment, so there is no action to dispatch.
    @Override
    public <T> void dispatchAction(DataAction action, T data) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchLifeCycle(lifeCycleState = LifeCycleState.CREATE);
    }

    @Override
    public void onStart() {
        dispatchLifeCycle(lifeCycleState = LifeCycleState.START);
        super.onStart();
    }

    @Override
    public void onResume() {
        dispatchLifeCycle(lifeCycleState = LifeCycleState.RESUME);
        super.onResume();
    }

    @Override
    public void onPause() {
        dispatchLifeCycle(lifeCycleState = LifeCycleState.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        dispatchLifeCycle(lifeCycleState = LifeCycleState.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        dispatchLifeCycle(lifeCycleState = LifeCycleState.DESTROY);
        lifeCycleNotifies.clear();
        super.onDestroy();
    }

    private void dispatchLifeCycle(LifeCycleState state) {
        LinkedList<Notify> notifies = lifeCycleNotifies.get(state.order);
        if (notifies != null) {
            for (Notify notify : notifies) {
                notify.run();
            }
        }
    }

    public void showToast(int msg) {
        showToast(getString(msg));
    }

    public void showToast(String msg) {
        if (mToast != null) mToast.cancel();
        // Uses the host activity as the toast context. Only one toast shows at a time, because the
        // previous one is cancelled.
        mToast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void onApiError(int code, String errmsg) {
        showToast(errmsg);
        // 501: 需要重新登录
        if (code == 501) {
            Skip.startLogin(mActivity);
        }
    }

    public void onTimeout() {
        showToast(R.string.error_timeout);
    }

    public void onJsonSyntaxError() {
        showToast(R.string.error_json_syntax);
    }

    public void onNetworkError() {
        showToast(R.string.error_network);
    }

    public void onHttpError(String msg) {
        showToast(msg);
    }

    public void onUnKnownError() {
        showToast(R.string.error_unknown);
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the cached activity, so the result is null until onAttach has run.
        return mActivity;
    }

}

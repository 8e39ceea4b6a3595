/*
 * Fragment base implementing IBaseView, whose Context is the host activity. It also has toast
 * helpers for request errors, where error code 501 sends the user to the login screen.
 */
package com.evnerel.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment implements IBaseView {

    /**
     * The host activity, cached in onAttach. It is null before attach.
     */
    protected Activity mActivity;
    private Toast mToast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException.
        mActivity = (Activity) context;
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

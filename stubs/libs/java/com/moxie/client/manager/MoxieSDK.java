// Stand-in for the Moxie data-import SDK (com.moxie.client): not served by any reachable registry; no data service behind it.
package com.moxie.client.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.moxie.client.model.MxParam;

/**
 * Starts import tasks. There is no import service behind this stand-in: a task with incomplete
 * parameters reports error 1 (the SDK could not open); a complete one reports code -1 (task not
 * started) with the reason, on the main thread, and is finished unless the callback handled it.
 */
public class MoxieSDK {

    private static final int ERROR_OPEN_FAILED = 1;
    private static final int CODE_NOT_STARTED = -1;

    private static final MoxieSDK INSTANCE = new MoxieSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MoxieSDK() {
    }

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, final MxParam param, final MoxieCallBack callBack) {
        final MoxieContext context = new MoxieContext(activity);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null || context.isFinished()) {
                    return;
                }
                if (param == null || TextUtils.isEmpty(param.getApiKey())
                        || TextUtils.isEmpty(param.getUserId()) || TextUtils.isEmpty(param.getFunction())) {
                    callBack.onError(context, ERROR_OPEN_FAILED,
                            new IllegalArgumentException("apiKey, userId and function are required"));
                    return;
                }
                MoxieCallBackData data = new MoxieCallBackData(CODE_NOT_STARTED, param.getFunction(),
                        param.getUserId(), "data import service not available", false);
                if (!callBack.callback(context, data)) {
                    context.finish();
                }
            }
        });
    }
}

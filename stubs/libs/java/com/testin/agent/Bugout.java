// Stand-in for the Testin Bugout crash-reporting SDK (com.testin.agent): not served by any reachable registry; nothing is uploaded.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

/**
 * Crash recording. With crash recording on, an uncaught exception is written to the log, tagged
 * with the app key, channel and user info of the latest configuration, and then passed on to the
 * handler that was installed before. The handler is installed once however often init runs.
 */
public class Bugout {

    private static final String TAG = "Bugout";

    private static volatile BugoutConfig config;
    private static volatile boolean handlerInstalled;

    private Bugout() {
    }

    public static void init(Context context, String appKey, String channel) {
        init(new BugoutConfig.Builder(context).withAppKey(appKey).withAppChannel(channel).build());
    }

    public static synchronized void init(BugoutConfig bugoutConfig) {
        config = bugoutConfig;
        if (bugoutConfig.debugModel) {
            Log.d(TAG, "init appKey=" + bugoutConfig.appKey + " channel=" + bugoutConfig.appChannel);
        }
        if (!handlerInstalled && bugoutConfig.openCrash) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    BugoutConfig current = config;
                    if (current != null && current.openCrash) {
                        Log.e(TAG, "crash in " + thread.getName() + " appKey=" + current.appKey
                                + " channel=" + current.appChannel + " user=" + current.userInfo, throwable);
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
            handlerInstalled = true;
        }
    }
}

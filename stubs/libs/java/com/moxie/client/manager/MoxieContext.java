// Stand-in for the Moxie data-import SDK (com.moxie.client): not served by any reachable registry; no data service behind it.
package com.moxie.client.manager;

import android.app.Activity;

/** The running import task as its callback sees it. */
public class MoxieContext {

    private final Activity activity;
    private boolean finished;

    MoxieContext(Activity activity) {
        this.activity = activity;
    }

    /** Ends the task; the SDK reports nothing more for it. */
    public void finish() {
        finished = true;
    }

    boolean isFinished() {
        return finished || activity.isFinishing();
    }
}

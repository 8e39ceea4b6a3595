// Stand-in for the Moxie data-import SDK (com.moxie.client): not served by any reachable registry; no data service behind it.
package com.moxie.client.manager;

/** The running import task as its callback sees it. */
public class MoxieContext {

    /** Ends the task; this stand-in runs none, so nothing more is reported. */
    public void finish() {
    }
}

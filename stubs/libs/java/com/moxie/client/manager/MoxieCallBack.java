// Stand-in for the Moxie data-import SDK (com.moxie.client): not served by any reachable registry; no data service behind it.
package com.moxie.client.manager;

/** Receives the state of an import task and errors of the SDK. */
public abstract class MoxieCallBack {

    /** Returns true when the callback handled the state (and finished the context if done). */
    public abstract boolean callback(MoxieContext moxieContext, MoxieCallBackData data);

    /** Error codes: 1 the SDK could not open. Returns true when handled; by default it is not. */
    public boolean onError(MoxieContext moxieContext, int errorCode, Throwable throwable) {
        return false;
    }
}

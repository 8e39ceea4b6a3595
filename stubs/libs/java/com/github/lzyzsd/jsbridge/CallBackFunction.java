// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): not served by any reachable registry.
package com.github.lzyzsd.jsbridge;

/** Receives the answer to a bridge call. */
public interface CallBackFunction {

    void onCallBack(String data);
}

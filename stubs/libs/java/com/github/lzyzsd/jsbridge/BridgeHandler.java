// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): not served by any reachable registry.
package com.github.lzyzsd.jsbridge;

/** Handles a call from the page; answers through function. */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}

// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): not served by any reachable registry.
package com.github.lzyzsd.jsbridge;

/**
 * Handler for page calls that name no registered handler: it answers with an empty response, so
 * the page's callback still runs.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}

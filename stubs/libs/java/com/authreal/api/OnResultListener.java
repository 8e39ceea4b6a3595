// Stand-in for the Udcredit face-authentication SDK (com.authreal.api): not served by any reachable registry; no face scan behind it.
package com.authreal.api;

/** Receives the result of an authentication as JSON with ret_code and ret_msg. */
public interface OnResultListener {

    void onResult(String result);
}

// Stand-in for the maker's auth module (com.evnerel.auth), which is not in the checkout nor served by any reachable registry; no verification service behind it.
package com.evnerel.auth.data.entity;

/**
 * Outcome of a verification flow.
 */
public enum AuthStatus {
    AUTH_SUCCESS,
    AUTH_FAIL,
    AUTH_CANCEL,
    AUTH_UNKNOW
}

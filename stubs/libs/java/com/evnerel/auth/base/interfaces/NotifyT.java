// Stand-in for the maker's auth module (com.evnerel.auth), which is not in the checkout nor served by any reachable registry; no verification service behind it.
package com.evnerel.auth.base.interfaces;

/**
 * Single-argument callback that receives a value of type T.
 */
public interface NotifyT<T> {

    void notifyT(T t);
}

/*
 * Callback with a typed success result and a typed failure value.
 */
package com.evnerel.cosmetic.base.interfaces;

public interface CallBackTT<T, K> {
    void success(T t);

    void fail(K k);
}

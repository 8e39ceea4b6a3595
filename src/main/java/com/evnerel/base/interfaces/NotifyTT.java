/*
 * Two-argument callback that receives a T and a K and returns nothing.
 */
package com.evnerel.base.interfaces;

public interface NotifyTT<T, K> {
    void accept(T t, K k);
}

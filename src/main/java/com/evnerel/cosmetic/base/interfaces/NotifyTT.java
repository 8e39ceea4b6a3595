/*
 * Callback that receives two values, of types T and K.
 */
package com.evnerel.cosmetic.base.interfaces;

public interface NotifyTT<T, K> {
    void notify(T t, K k);
}

/*
 * Callback that receives one value of type T.
 */
package com.evnerel.cosmetic.base.interfaces;

public interface NotifyT<T> {
    void notify(T t);
}

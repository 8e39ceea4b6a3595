/*
 * Single-argument callback that receives a T and returns nothing.
 */
package com.evnerel.base.interfaces;

public interface NotifyT<T> {

    void notifyT(T t);
}

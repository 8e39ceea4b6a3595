/*
 * Callback that receives three values, of types T, K and S.
 */
package com.evnerel.cosmetic.base.interfaces;

public interface NotifyTTT <T,K,S>{
    void notify(T t,K k,S s);
}

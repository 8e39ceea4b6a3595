/*
 * Single-method converter that maps a value of type T to a K.
 */
package com.evnerel.base.interfaces;

public interface IConvert<T,K> {

     K convert(T data);

}

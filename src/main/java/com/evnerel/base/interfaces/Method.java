/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.evnerel.base.interfaces;

public interface Method {

}

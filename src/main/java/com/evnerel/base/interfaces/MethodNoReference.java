/*
 * Empty marker interface that only extends Method and adds nothing.
 */
package com.evnerel.base.interfaces;

public interface MethodNoReference extends Method {

}

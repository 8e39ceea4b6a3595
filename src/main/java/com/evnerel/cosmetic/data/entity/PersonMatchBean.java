/*
 * Wraps a single hasMatch flag, which reads false until set.
 */
package com.evnerel.cosmetic.data.entity;

public class PersonMatchBean {

    private boolean hasMatch;

    public boolean isHasMatch() {
        return hasMatch;
    }

    public void setHasMatch(boolean hasMatch) {
        this.hasMatch = hasMatch;
    }
}

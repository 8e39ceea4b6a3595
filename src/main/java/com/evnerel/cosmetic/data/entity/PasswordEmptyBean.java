/*
 * Wraps one passwordEmpty flag, the same name LoginResult carries; it reads false until set.
 */
package com.evnerel.cosmetic.data.entity;

public class PasswordEmptyBean {

    private boolean passwordEmpty;

    public void setPasswordEmpty(boolean passwordEmpty) {
        this.passwordEmpty = passwordEmpty;
    }

    public boolean isPasswordEmpty() {
        return passwordEmpty;
    }
}

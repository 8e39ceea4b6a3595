/*
 * Callback receiving the payment password after EncryptUtils.encryptMD5ToString processes it.
 */
package com.evnerel.cosmetic.widget;

public interface OnPasswordInputListener {
    void onPasswordEntered(String altered);
}

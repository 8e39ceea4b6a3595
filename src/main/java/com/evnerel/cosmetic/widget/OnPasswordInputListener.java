/*
 * Callback receiving the payment password after EncryptUtils.encrypt processes it.
 */
package com.evnerel.cosmetic.widget;

public interface OnPasswordInputListener {
    void onPasswordEntered(String altered);
}

/*
 * Carries one boolean, fixed at construction and only readable afterwards through getBound.
 */
package com.evnerel.cosmetic.data.event;

/**
 * 绑定手机成功的事件
 */
public class BindPhoneSuccessEvent {
    private boolean bound;

    public BindPhoneSuccessEvent(boolean bound) {
        this.bound = bound;
    }

    public boolean getBound() {
        return bound;
    }
}

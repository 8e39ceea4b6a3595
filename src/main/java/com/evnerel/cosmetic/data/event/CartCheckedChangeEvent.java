/*
 * Pairs a Cart with its new checked state; both are set only in the constructor, so receivers read
 * exactly what the sender passed.
 */
package com.evnerel.cosmetic.data.event;

import com.evnerel.cosmetic.data.entity.Cart;

/**
 * 购物车中，CheckBox的勾选状态变化的事件
 */
public class CartCheckedChangeEvent {
    private Cart cart;
    private boolean checked;

    public CartCheckedChangeEvent(Cart cart, boolean checked) {
        this.cart = cart;
        this.checked = checked;
    }

    public Cart getCart() {
        return cart;
    }

    public boolean isChecked() {
        return checked;
    }
}

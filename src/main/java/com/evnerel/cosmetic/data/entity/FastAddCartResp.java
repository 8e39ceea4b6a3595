package com.evnerel.cosmetic.data.entity;

/**
 * Reply to the buy-now request, which puts the goods into a cart line of its own.
 */
public class FastAddCartResp {

    private long cartId;

    public long getCartId() {
        return cartId;
    }
}

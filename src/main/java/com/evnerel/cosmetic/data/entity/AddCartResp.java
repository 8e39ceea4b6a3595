package com.evnerel.cosmetic.data.entity;

/**
 * Reply to adding goods to the cart.
 */
public class AddCartResp {

    /**
     * Number of goods in the cart after the add.
     */
    private int cartCount;

    public int getCartCount() {
        return cartCount;
    }
}

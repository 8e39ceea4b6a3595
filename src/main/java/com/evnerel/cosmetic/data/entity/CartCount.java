package com.evnerel.cosmetic.data.entity;

/**
 * Number of goods in the cart.
 */
public class CartCount {

    private int cartCount;

    public int getCartCount() {
        return cartCount;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * The cart lines of one goods type.
 */
public class CartAll {

    private List<Cart> cartList;

    public List<Cart> getCartList() {
        return cartList;
    }
}

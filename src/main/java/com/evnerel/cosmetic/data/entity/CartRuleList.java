package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of the promotion plan request: the rules usable per checked cart line and the total.
 */
public class CartRuleList {

    private List<CartRule> cartRuleList;
    private BigDecimal totalAmount;

    public List<CartRule> getCartRuleList() {
        return cartRuleList;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }
}

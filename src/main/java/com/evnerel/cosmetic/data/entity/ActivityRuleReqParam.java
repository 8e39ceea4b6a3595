/*
 * Request parameters pairing a cart entry with an optional rule id and a selection flag.
 */
package com.evnerel.cosmetic.data.entity;

public class ActivityRuleReqParam {
    private long cartId;
    /**
     * Boxed, so it can be left null; cartId is a primitive and defaults to 0 instead.
     */
    private Long ruleId;
    /**
     * Starts true, so a new instance counts as selected unless setSelected(false) is called.
     */
    private boolean selected = true;

    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

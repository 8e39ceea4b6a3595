/*
 * Groups a checked cart with the activity rules that apply to it and an amount, all in one holder.
 */
package com.evnerel.cosmetic.data.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class CartRule {

    private CheckedCart cart;
    /**
     * Gson fills this field from the JSON key "rules", so renaming the field does not change that
     * key. The other two fields carry no annotation and follow Gson's field naming.
     */
    @SerializedName("rules")
    private List<ActivityRule> ruleList;
    private BigDecimal amount;

    public CheckedCart getCart() {
        return cart;
    }

    public void setCart(CheckedCart cart) {
        this.cart = cart;
    }

    public List<ActivityRule> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<ActivityRule> ruleList) {
        this.ruleList = ruleList;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}

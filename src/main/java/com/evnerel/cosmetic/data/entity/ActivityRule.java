package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

/**
 * A promotion rule that can be applied to a checked cart line. The order screen adds its own entry
 * with a null id meaning "use no rule".
 */
public class ActivityRule {

    /**
     * Null for the client-side "use no rule" entry, so it is a nullable Long.
     */
    private Long id;
    private String name;
    /**
     * Price of the cart line with this rule applied.
     */
    private BigDecimal amount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}

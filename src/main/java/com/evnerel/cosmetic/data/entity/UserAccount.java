package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

/**
 * Account of the user.
 */
public class UserAccount {

    /**
     * Red-package balance.
     */
    private BigDecimal balance;

    public BigDecimal getBalance() {
        return balance;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

/**
 * The red-package amount given to a new user.
 */
public class NewUserMoneyBean {

    private BigDecimal balance;

    public BigDecimal getBalance() {
        return balance;
    }
}

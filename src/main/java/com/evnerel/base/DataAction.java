/*
 * The order values key DataControl's listener lists, so each must stay distinct.
 */
package com.evnerel.base;

public enum DataAction {
    AUTH_STATE(101),
    ACCOUNT_BIND(102),
    AUTH_BASIC(103),
    USER_INFO(1),
    ORDER(2);

    public final int order;

    DataAction(int order) {
        this.order = order;
    }
}

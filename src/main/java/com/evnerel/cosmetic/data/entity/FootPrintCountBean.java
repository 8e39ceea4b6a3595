/*
 * Holds one count as an int that defaults to 0 and is stored without any range check.
 */
package com.evnerel.cosmetic.data.entity;

/**
 * 用户浏览的商品总个数相关实体类
 */
public class FootPrintCountBean {

    private int footprintCount;

    public void setFootprintCount(int footprintCount) {
        this.footprintCount = footprintCount;
    }

    public int getFootprintCount() {
        return footprintCount;
    }
}

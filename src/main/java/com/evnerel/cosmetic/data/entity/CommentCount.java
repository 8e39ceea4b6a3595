package com.evnerel.cosmetic.data.entity;

/**
 * Comment counts of one goods.
 */
public class CommentCount {

    private int allCount;
    private int hasPicCount;

    public int getAllCount() {
        return allCount;
    }

    public int getHasPicCount() {
        return hasPicCount;
    }
}

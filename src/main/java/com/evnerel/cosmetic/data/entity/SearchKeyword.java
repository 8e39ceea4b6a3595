package com.evnerel.cosmetic.data.entity;

/**
 * A search keyword (default, hot or history).
 */
public class SearchKeyword {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}

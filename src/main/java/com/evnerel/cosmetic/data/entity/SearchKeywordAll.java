/*
 * Groups search keyword data into one default keyword and two lists, hot and history, each exposed
 * through plain getters and setters.
 */
package com.evnerel.cosmetic.data.entity;

import java.util.List;

public class SearchKeywordAll {
    /**
     * Every field stays null until set, so a response lacking one of these parts leaves it null
     * rather than empty.
     */
    private SearchKeyword defaultKeyword;
    private List<SearchKeyword> hotKeywordList;
    private List<SearchKeyword> historyKeywordList;

    public SearchKeyword getDefaultKeyword() {
        return defaultKeyword;
    }

    public void setDefaultKeyword(SearchKeyword defaultKeyword) {
        this.defaultKeyword = defaultKeyword;
    }

    public List<SearchKeyword> getHotKeywordList() {
        return hotKeywordList;
    }

    public void setHotKeywordList(List<SearchKeyword> hotKeywordList) {
        this.hotKeywordList = hotKeywordList;
    }

    public List<SearchKeyword> getHistoryKeywordList() {
        return historyKeywordList;
    }

    public void setHistoryKeywordList(List<SearchKeyword> historyKeywordList) {
        this.historyKeywordList = historyKeywordList;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * One page of promotion goods. The list may be null; a page shorter than the page size is the last
 * one.
 */
public class ActivityGoodsList {

    private List<ActivityGoods> activityGoodsList;

    public List<ActivityGoods> getActivityGoodsList() {
        return activityGoodsList;
    }
}

package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * The running flash sale of the home page. The home list also creates an empty one as a
 * placeholder, so every field may be null.
 */
public class HomeSeckillGoodsList {

    private List<ActivityGoods> seckillGoodsList;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String startTime;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String endTime;

    public List<ActivityGoods> getSeckillGoodsList() {
        return seckillGoodsList;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

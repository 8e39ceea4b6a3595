package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * Child regions of one region (provinces, cities, areas or towns).
 */
public class CityDataBean {

    private List<RegionListBean> regionList;

    public List<RegionListBean> getRegionList() {
        return regionList;
    }

    /**
     * One region.
     */
    public static class RegionListBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * Pictures of the home banner. The home list also creates an empty one as a placeholder, so the
 * list may be null.
 */
public class BannerList {

    private List<Banner> bannerList;

    public List<Banner> getBannerList() {
        return bannerList;
    }
}

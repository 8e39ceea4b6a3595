package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * One page of brands. The home list also creates an empty one as a placeholder, so the list may be
 * null.
 */
public class BrandList {

    private List<Brand> brandList;
    private int totalPages;

    public List<Brand> getBrandList() {
        return brandList;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
